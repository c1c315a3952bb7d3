// Stand-in for Minecraft's EntryListWidget (class_350): a scrolling list of rows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_351<E>> implements class_364 {
    /** client */ protected final class_310 field_22740;
    final int width;
    final int height;
    final int top;
    final int itemHeight;
    final List<E> entries = new ArrayList<>();
    private E focused;

    public class_350(class_310 client, int width, int height, int top, int itemHeight) {
        this.field_22740 = client;
        this.width = width;
        this.height = height;
        this.top = top;
        this.itemHeight = itemHeight;
    }

    /** addEntry(entry) */
    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    /** clearEntries() */
    protected void method_25339() { entries.clear(); }

    /** getRowWidth() */
    public int method_25322() { return 220; }

    /** getFocused() */
    public E method_25336() { return focused; }

    /** getFocused(), as a plain element */
    public class_364 method_25399() { return method_25336(); }

    /** render(context, mouseX, mouseY, delta): each row in its place. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int left = (width - method_25322()) / 2;
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).method_25343(context, i, top + i * itemHeight, left, method_25322(), itemHeight - 4, mouseX, mouseY, false, delta);
        }
    }

    /** A click on one row, as the host's press action does it. */
    boolean clickRow(E entry) {
        focused = entry;
        int index = entries.indexOf(entry);
        return entry.method_25402((width - method_25322()) / 2 + 1, top + index * itemHeight + 1, 0);
    }
}
