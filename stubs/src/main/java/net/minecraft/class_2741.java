// Stand-in for Minecraft's Properties (class_2741): the shared block-state properties.
package net.minecraft;

public final class class_2741 {
    /** HORIZONTAL_FACING */
    public static final class_2753 field_12481 = new class_2753("facing");

    private class_2741() {
    }
}
