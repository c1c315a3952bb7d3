// Stand-in for Minecraft's ChunkRandom (class_2919): a random source seeded per chunk.
package net.minecraft;

public class class_2919 implements class_5819 {
    private final class_5819 base;

    public class_2919(class_5819 base) { this.base = base; }

    /** setPopulationSeed(worldSeed, blockX, blockZ): a seed fixed by the world seed and the chunk corner. */
    public long method_12661(long worldSeed, int blockX, int blockZ) {
        long seed = worldSeed;
        seed = seed * 6364136223846793005L + blockX;
        seed = seed * 6364136223846793005L + blockZ;
        base.setSeed(seed);
        return seed;
    }

    @Override public void setSeed(long seed) { base.setSeed(seed); }

    @Override public long nextLong() { return base.nextLong(); }

    @Override public int nextInt(int bound) { return base.nextInt(bound); }
}
