// Stand-in for Minecraft's KeyBinding (class_304): a named key and how often it was pressed.
package net.minecraft;

public class class_304 {
    final String translationKey;
    final int code;
    final String category;
    private volatile boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    /** isPressed(): the key is held down now. */
    public boolean method_1434() { return pressed; }

    /** wasPressed(): consumes one queued press. */
    public synchronized boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    synchronized void setPressed(boolean down) {
        if (down && !pressed) timesPressed++;
        pressed = down;
    }
}
