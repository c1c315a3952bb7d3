// Stand-in for Minecraft's AlwaysSelectedEntryListWidget (class_4280): a list whose rows can be selected.
package net.minecraft;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    public class_4280(class_310 client, int width, int height, int top, int itemHeight) {
        super(client, width, height, top, itemHeight);
    }

    /** Stand-in for AlwaysSelectedEntryListWidget.Entry (class_4281): a row with a narration. */
    public abstract static class class_4281<E extends class_4281<E>> extends class_351<E> {
        /** getNarration() */
        public abstract class_2561 method_37006();
    }
}
