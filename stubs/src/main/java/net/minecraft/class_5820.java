// Stand-in for Minecraft's CheckedRandom (class_5820): a seeded random source.
package net.minecraft;

import java.util.Random;

/**
 * Passes every call to a java.util.Random made with the same seed.
 */
public class class_5820 implements class_5819 {
    private final Random random;

    public class_5820(long seed) { this.random = new Random(seed); }

    @Override public void setSeed(long seed) { random.setSeed(seed); }

    @Override public long nextLong() { return random.nextLong(); }

    @Override public int nextInt(int bound) { return random.nextInt(bound); }
}
