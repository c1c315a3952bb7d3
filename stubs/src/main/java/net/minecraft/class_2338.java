// Stand-in for Minecraft's BlockPos (class_2338): the position of one block.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** down() */
    public class_2338 method_10074() { return new class_2338(x, y - 1, z); }

    /** withY(int) */
    public class_2338 method_33096(int newY) { return new class_2338(x, newY, z); }

    class_2338 up() { return new class_2338(x, y + 1, z); }

    class_2338 toImmutable() { return new class_2338(x, y, z); }

    /** Stand-in for BlockPos.Mutable (class_2339): a position that can be moved. */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        /** set(x, y, z) */
        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
