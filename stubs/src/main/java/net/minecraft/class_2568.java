// Stand-in for Minecraft's HoverEvent (class_2568): what hovering over a chat text shows.
package net.minecraft;

public class class_2568 {
    final class_5247<?> action;
    final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    /** Stand-in for HoverEvent.Action (class_5247). */
    public static final class class_5247<T> {
        /** SHOW_TEXT */
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
