// Stand-in for Minecraft's SpawnHelper (class_1948): spawns a new chunk's animals.
package net.minecraft;

public final class class_1948 {
    private class_1948() {
    }

    /**
     * populateEntities(world, biome, chunkPos, random): spawns the biome's creatures. The stand-in's
     * biomes list no creatures, so a new chunk stays empty.
     */
    public static void method_8661(class_5425 world, class_6880<class_1959> biome, class_1923 chunkPos, class_5819 random) {
    }
}
