// Stand-in for Minecraft's RenderLayer (class_1921): how a block's faces are blended.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 CUTOUT = new class_1921("cutout");

    final String name;

    private class_1921(String name) { this.name = name; }

    /** getCutout() */
    public static class_1921 method_23581() { return CUTOUT; }
}
