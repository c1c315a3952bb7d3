// Stand-in for Minecraft's World (class_1937): blocks, entities and time of one dimension.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922, class_5539 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60655("minecraft", "overworld"));

    /** isClient */
    public final boolean field_9236;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    /** getServer() */
    public abstract MinecraftServer method_8503();

    /** getTime() */
    public abstract long method_8510();

    /** setBlockState(pos, state) */
    public abstract boolean method_8501(class_2338 pos, class_2680 state);

    /** removeBlock(pos, move) */
    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    /** getStatesInBoxIfLoaded(box): the state of every block the box touches (chunks are generated as they are read). */
    public java.util.stream.Stream<class_2680> method_29556(class_238 box) {
        java.util.stream.Stream.Builder<class_2680> states = java.util.stream.Stream.builder();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++)
                    states.add(method_8320(new class_2338(x, y, z)));
        return states.build();
    }

    /** spawnEntity(entity) */
    public abstract boolean method_8649(class_1297 entity);

    /** sendEntityStatus(entity, status) */
    public void method_8421(class_1297 entity, byte status) {
    }

    /** getRegistryKey() */
    public class_5321<class_1937> method_27983() { return field_25179; }

    /** getChunkManager() */
    public abstract class_2802 method_8398();

    /** getTopY(heightmap, x, z) */
    public abstract int method_8624(class_2902.class_2903 heightmap, int x, int z);

    abstract void removeBlockEntity(class_2338 pos);

    @Override public int method_31600() { return class_2791.BOTTOM_Y + class_2791.HEIGHT; }
}
