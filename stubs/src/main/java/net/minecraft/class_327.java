// Stand-in for Minecraft's TextRenderer (class_327): measures text; world text goes to the render recorder.
package net.minecraft;

import org.joml.Matrix4f;

public class class_327 {
    /** getWidth(text): six pixels a character, colour codes not counted. */
    public int method_1727(String text) { return text.replaceAll("\u00a7.", "").length() * 6; }

    /** draw(text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light) */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
            class_6415 layerType, int backgroundColor, int light) {
        org.joml.Vector3f at = matrix.transformPosition(x, y, 0, new org.joml.Vector3f());
        vertexConsumers.record(String.format(java.util.Locale.ROOT, "text \"%s\" at %.2f %.2f %.2f", text, at.x, at.y, at.z));
        return (int) x + method_1727(text);
    }

    /** Stand-in for TextRenderer.TextLayerType (class_6415). */
    public enum class_6415 {
        NORMAL,
        /** POLYGON_OFFSET */ field_33995
    }
}
