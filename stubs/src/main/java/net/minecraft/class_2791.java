// Stand-in for Minecraft's Chunk (class_2791): the block states of one 16 x 384 x 16 column.
package net.minecraft;

public class class_2791 {
    static final int BOTTOM_Y = -64;
    static final int HEIGHT = 384;

    private final class_1923 pos;
    private final class_2680[] states = new class_2680[16 * 16 * HEIGHT];

    class_2791(class_1923 pos) { this.pos = pos; }

    /** getPos() */
    public class_1923 method_12004() { return pos; }

    private static int index(int x, int y, int z) { return ((y - BOTTOM_Y) * 16 + (z & 15)) * 16 + (x & 15); }

    static boolean inRange(int y) { return y >= BOTTOM_Y && y < BOTTOM_Y + HEIGHT; }

    class_2680 get(int x, int y, int z) {
        if (!inRange(y)) return class_2246.field_10124.method_9564();
        class_2680 state = states[index(x, y, z)];
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    /** setBlockState(pos, state, moved): returns the previous state. */
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        if (!inRange(pos.method_10264())) return null;
        class_2680 old = get(pos.method_10263(), pos.method_10264(), pos.method_10260());
        states[index(pos.method_10263(), pos.method_10264(), pos.method_10260())] = state;
        return old;
    }

    /** The highest non-air block's y plus one, or the bottom when the column is empty. */
    int topY(int x, int z) {
        for (int y = BOTTOM_Y + HEIGHT - 1; y >= BOTTOM_Y; y--) {
            if (!get(x, y, z).method_26215()) return y + 1;
        }
        return BOTTOM_Y;
    }
}
