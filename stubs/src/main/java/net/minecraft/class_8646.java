// Stand-in for Minecraft's ScoreboardDisplaySlot (class_8646): where an objective is shown.
package net.minecraft;

public enum class_8646 {
    /** LIST: the player list */ field_45156
}
