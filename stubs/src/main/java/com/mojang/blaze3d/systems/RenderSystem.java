// Stand-in for Mojang blaze3d's RenderSystem: the render state that the stand-in draw calls record.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    private static boolean blend;

    private RenderSystem() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** The colour the next texture is tinted with. */
    public static float[] getShaderColor() { return SHADER_COLOR.clone(); }

    public static void enableBlend() { blend = true; }

    public static void defaultBlendFunc() {
    }

    public static boolean isBlendEnabled() { return blend; }
}
