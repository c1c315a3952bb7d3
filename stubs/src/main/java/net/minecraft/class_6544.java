// Stand-in for Minecraft's MultiNoiseUtil (class_6544).
package net.minecraft;

public final class class_6544 {
    private class_6544() {
    }

    /** Stand-in for MultiNoiseUtil.MultiNoiseSampler (class_6552): the climate noise a biome source may read. */
    public static final class class_6552 {
        class_6552() {
        }
    }
}
