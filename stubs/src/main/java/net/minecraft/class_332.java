// Stand-in for Minecraft's DrawContext (class_332): records what is drawn, as lines the host prints.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final int width;
    private final int height;
    final List<String> drawn = new ArrayList<>();
    private boolean blurred;

    class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getScaledWindowWidth() */ public int method_51421() { return width; }
    /** getScaledWindowHeight() */ public int method_51443() { return height; }

    private void texture(class_2960 id, int x, int y, int w, int h) {
        float[] c = RenderSystem.getShaderColor();
        String tint = c[0] == 1f && c[1] == 1f && c[2] == 1f ? "" : " tint " + c[0] + "," + c[1] + "," + c[2];
        drawn.add("texture " + id + Host.textureCheck(id) + " at " + x + "," + y + " " + w + "x" + h + tint);
    }

    /** drawTexture(id, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void method_25290(class_2960 id, int x, int y, float u, float v, int w, int h, int texW, int texH) { texture(id, x, y, w, h); }

    /** drawTexture(id, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight) */
    public void method_25293(class_2960 id, int x, int y, int w, int h, float u, float v, int regionW, int regionH, int texW, int texH) {
        texture(id, x, y, w, h);
    }

    /** drawTexture(id, x, y, u, v, width, height) */
    public void method_25302(class_2960 id, int x, int y, int u, int v, int w, int h) { texture(id, x, y, w, h); }

    /** fill(x1, y1, x2, y2, color) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    private int text(class_327 renderer, String text, int x, int y) {
        drawn.add("text \"" + text + "\" at " + x + "," + y);
        return x + renderer.method_1727(text);
    }

    /** drawTextWithShadow(renderer, text, x, y, color) */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) { return text(renderer, text, x, y); }

    /** drawTextWithShadow(renderer, text, x, y, color) */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { return text(renderer, text.getString(), x, y); }

    /** drawCenteredTextWithShadow(renderer, text, centerX, y, color) */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        text(renderer, text.getString(), centerX - renderer.method_1727(text.getString()) / 2, y);
    }

    /** drawText(renderer, text, x, y, color, shadow) */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { return text(renderer, text, x, y); }

    /** The blur behind a screen: once per frame, as the game allows; a second one throws. */
    void blur() {
        if (blurred) throw new IllegalStateException("Can only blur once per frame");
        blurred = true;
        drawn.add("blur");
    }

    void item(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) drawn.add("item " + stack + " at " + x + "," + y);
    }
}
