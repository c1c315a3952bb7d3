// Stand-in for Minecraft's Style (class_2583): colour, bold and click/hover events of a text part.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(EnumSet.noneOf(class_124.class), null, null);

    final Set<class_124> formattings;
    final class_2558 clickEvent;
    final class_2568 hoverEvent;

    private class_2583(Set<class_124> formattings, class_2558 clickEvent, class_2568 hoverEvent) {
        this.formattings = formattings;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /**
     * This only adds. A second colour keeps the first, which Minecraft replaces, and
     * withBold(false) keeps bold, which Minecraft clears.
     */
    class_2583 with(class_124 formatting) {
        Set<class_124> set = formattings.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formattings);
        set.add(formatting);
        return new class_2583(set, clickEvent, hoverEvent);
    }

    /** withColor(Formatting) */
    public class_2583 method_10977(class_124 color) { return with(color); }

    /** withBold(Boolean) */
    public class_2583 method_10982(Boolean bold) { return Boolean.TRUE.equals(bold) ? with(class_124.field_1067) : this; }

    /** withClickEvent(ClickEvent) */
    public class_2583 method_10958(class_2558 event) { return new class_2583(formattings, event, hoverEvent); }

    /** withHoverEvent(HoverEvent) */
    public class_2583 method_10949(class_2568 event) { return new class_2583(formattings, clickEvent, event); }
}
