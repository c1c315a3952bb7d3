// Stand-in for Minecraft's Rarity (class_1814).
package net.minecraft;

public enum class_1814 {
    COMMON,
    /** RARE */ field_8903
}
