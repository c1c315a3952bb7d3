// Stand-in for Minecraft's ClientWorld (class_638): the local client's copy of the world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Reads go through to the server world; block changes and spawns return false and store nothing,
 * while the game's client world does change its own blocks.
 */
public class class_638 extends class_1937 {
    private final class_3218 serverWorld;

    class_638(class_3218 serverWorld) {
        super(true);
        this.serverWorld = serverWorld;
    }

    @Override public MinecraftServer method_8503() { return null; }

    @Override public long method_8510() { return serverWorld.method_8510(); }

    @Override public class_2680 method_8320(class_2338 pos) { return serverWorld.method_8320(pos); }

    @Override public class_2586 method_8321(class_2338 pos) { return serverWorld.method_8321(pos); }

    @Override public boolean method_8501(class_2338 pos, class_2680 state) { return false; }

    @Override public boolean method_8649(class_1297 entity) { return false; }

    @Override public class_2802 method_8398() { return serverWorld.method_8398(); }

    @Override public int method_8624(class_2902.class_2903 heightmap, int x, int z) { return serverWorld.method_8624(heightmap, x, z); }

    @Override void removeBlockEntity(class_2338 pos) {
    }
}
