// Stand-in for Minecraft's HeightLimitView (class_5539): the vertical range of a world.
package net.minecraft;

public interface class_5539 {
    /** getTopY(): one above the highest block. */
    int method_31600();
}
