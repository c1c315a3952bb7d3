// Stand-in for Minecraft's FallingBlockEntity (class_1540): a block falling as an entity.
package net.minecraft;

public class class_1540 extends class_1297 {
    private final class_2680 state;
    /** dropItem */ public boolean field_7193 = true;
    /** blockEntityData */ public class_2487 field_7194;

    class_1540(class_1937 world, double x, double y, double z, class_2680 state) {
        super(class_1299.FALLING_BLOCK, world);
        this.state = state;
        method_23327(x, y, z);
    }

    /** spawnFromBlock(world, pos, state): the block turns into a falling entity. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, state);
        world.method_8501(pos, class_2246.field_10124.method_9564());
        world.method_8649(entity);
        return entity;
    }

    /** getBlockState() */
    public class_2680 method_6962() { return state; }

    /** setHurtEntities(amount, max) */
    public void method_6965(float fallHurtAmount, int fallHurtMax) {
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override protected void method_5652(class_2487 nbt) {
    }

    @Override protected void method_5749(class_2487 nbt) {
    }
}
