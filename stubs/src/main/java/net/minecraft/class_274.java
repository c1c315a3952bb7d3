// Stand-in for Minecraft's ScoreboardCriterion (class_274): what a score counts.
package net.minecraft;

public class class_274 {
    /** DUMMY: changed only by commands and code. */
    public static final class_274 field_1468 = new class_274("dummy");

    final String name;

    private class_274(String name) { this.name = name; }

    /** Stand-in for ScoreboardCriterion.RenderType (class_275). */
    public enum class_275 {
        /** INTEGER */ field_1472
    }
}
