// Stand-in for Minecraft's GameMode (class_1934).
package net.minecraft;

public enum class_1934 {
    /** SURVIVAL */ field_9215,
    CREATIVE,
    /** SPECTATOR */ field_9219;

    @Override public String toString() { return new String[] {"survival", "creative", "spectator"}[ordinal()]; }
}
