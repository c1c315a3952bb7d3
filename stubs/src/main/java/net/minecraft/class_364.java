// Stand-in for Minecraft's Element (class_364): a GUI part that takes mouse input.
package net.minecraft;

public interface class_364 {
    /** mouseClicked(x, y, button) */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
}
