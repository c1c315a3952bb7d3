// Stand-in for Minecraft's Arm (class_1306).
package net.minecraft;

public enum class_1306 {
    LEFT,
    /** RIGHT */ field_6183
}
