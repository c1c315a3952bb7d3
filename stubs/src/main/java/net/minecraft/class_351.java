// Stand-in for Minecraft's EntryListWidget.Entry (class_351): one row of a list.
package net.minecraft;

public abstract class class_351<E extends class_351<E>> implements class_364 {
    /** render(context, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta) */
    public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
            int mouseX, int mouseY, boolean hovered, float tickDelta);
}
