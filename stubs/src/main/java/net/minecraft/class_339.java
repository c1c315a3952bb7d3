// Stand-in for Minecraft's ClickableWidget (class_339): a widget with a message and a place on screen.
package net.minecraft;

public abstract class class_339 implements class_364 {
    int x;
    int y;
    int width;
    int height;
    private class_2561 message;
    /** active */ public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage(message) */
    public void method_25355(class_2561 message) { this.message = message; }

    class_2561 message() { return message; }

    /** What the host's press action does to this widget. */
    abstract void press();

    void render(class_332 context) {
        context.drawn.add(kind() + " \"" + message.getString() + "\"" + (field_22763 ? "" : " (disabled)") + " at " + x + "," + y);
    }

    String kind() { return "button"; }
}
