// Stand-in for Minecraft's ClickEvent (class_2558): what clicking a chat text does.
package net.minecraft;

public class class_2558 {
    final class_2559 action;
    final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    /** Stand-in for ClickEvent.Action (class_2559). */
    public enum class_2559 {
        /** RUN_COMMAND */ field_11750
    }
}
