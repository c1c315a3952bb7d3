// Stand-in for Minecraft's DefaultSkinHelper (class_1068): the skin used without a profile.
package net.minecraft;

public final class class_1068 {
    private static final class_2960 DEFAULT = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");

    private class_1068() {
    }

    /** getTexture() */
    public static class_2960 method_4649() { return DEFAULT; }
}
