// Stand-in for Minecraft's Screen (class_437): a GUI screen with a title and widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    /** title */ protected final class_2561 field_22785;
    /** client */ protected class_310 field_22787;
    /** width */ public int field_22789;
    /** height */ public int field_22790;
    /** textRenderer */ protected class_327 field_22793;
    final List<class_364> children = new ArrayList<>();
    final List<class_339> widgets = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        widgets.clear();
        method_25426();
    }

    void removed() {
    }

    /** init() */
    protected void method_25426() {
    }

    /** render(context, mouseX, mouseY, delta): the background, then every widget. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 widget : widgets) widget.render(context);
    }

    /** renderBackground(context, mouseX, mouseY, delta): blurs what lies behind the screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.blur();
    }

    /** shouldPause() */
    public boolean method_25421() { return true; }

    /** addSelectableChild(child) */
    protected <T extends class_364> T method_25429(T child) {
        children.add(child);
        return child;
    }

    /** addDrawableChild(widget) */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        widgets.add(widget);
        return widget;
    }
}
