// Stand-in for Minecraft's ChunkManager (class_2802): loads chunks of a world.
package net.minecraft;

public class class_2802 {
    private final class_3218 world;

    class_2802(class_3218 world) { this.world = world; }

    /** getChunk(x, z, status, create) */
    public class_2791 method_12121(int x, int z, class_2806 status, boolean create) {
        return world.chunk(x, z);
    }
}
