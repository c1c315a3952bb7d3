// Stand-in for Minecraft's SliderWidget (class_357): a slider holding a value from 0 to 1.
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value */ protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    /** applyValue() */
    protected abstract void method_25344();

    /** updateMessage() */
    protected abstract void method_25346();

    void slideTo(double value) {
        double clamped = Math.max(0.0, Math.min(1.0, value));
        if (clamped != field_22753) {
            field_22753 = clamped;
            method_25344();
        }
        method_25346();
    }

    /**
     * Pressing does nothing here, while a click on Minecraft's slider sets the value from the
     * mouse position.
     */
    @Override void press() {
    }

    @Override String kind() { return "slider"; }
}
