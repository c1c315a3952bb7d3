// Stand-in for Minecraft's ChunkPos (class_1923): the x and z of a 16 x 16 column of blocks.
package net.minecraft;

public class class_1923 {
    public final int x;
    public final int z;

    public class_1923(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** getStartX() */
    public int method_8326() { return x << 4; }

    /** getStartZ() */
    public int method_8328() { return z << 4; }

    /** getStartPos() */
    public class_2338 method_8323() { return new class_2338(method_8326(), 0, method_8328()); }

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.x == x && c.z == z; }

    @Override public int hashCode() { return 31 * x + z; }

    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
