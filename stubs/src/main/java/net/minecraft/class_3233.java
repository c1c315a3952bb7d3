// Stand-in for Minecraft's ChunkRegion (class_3233): the view of a world around a chunk being generated.
package net.minecraft;

public class class_3233 implements class_5425 {
    private final class_3218 world;
    private final class_2791 chunk;

    class_3233(class_3218 world, class_2791 chunk) {
        this.world = world;
        this.chunk = chunk;
    }

    /** getCenterPos() */
    public class_1923 method_33561() { return chunk.method_12004(); }

    /** getBiome(pos) */
    public class_6880<class_1959> method_23753(class_2338 pos) { return world.generator().method_12098().biomeAt(pos); }

    @Override public int method_31600() { return world.method_31600(); }

    @Override public long method_8412() { return world.seed; }
}
