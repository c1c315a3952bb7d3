// Stand-in for Minecraft's Window (class_1041): the scaled size the GUI is laid out in.
package net.minecraft;

public class class_1041 {
    final int scaledWidth;
    final int scaledHeight;

    class_1041(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    /** getScaledHeight() */
    public int method_4502() { return scaledHeight; }
}
