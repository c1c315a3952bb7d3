// Stand-in for Minecraft's HandledScreen (class_465): a screen showing a screen handler's slots.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    final T handler;
    /** x */ protected int field_2776;
    /** y */ protected int field_2800;
    /** backgroundWidth */ protected int field_2792 = 176;
    /** backgroundHeight */ protected int field_2779 = 166;
    /** playerInventoryTitleY */ protected int field_25270;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.handler = handler;
        this.field_25270 = field_2779 - 94;
    }

    @Override protected void method_25426() {
        this.field_2776 = (field_22789 - field_2792) / 2;
        this.field_2800 = (field_22790 - field_2779) / 2;
    }

    /** drawBackground(context, delta, mouseX, mouseY) */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawMouseoverTooltip(context, x, y): the stand-in has no mouse over anything. */
    protected void method_2380(class_332 context, int x, int y) {
    }

    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    /** The background and widgets, then the stacks in the slots. */
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        for (class_1735 slot : handler.slots()) {
            if (!(slot.inventory instanceof class_1661)) context.item(slot.method_7677(), field_2776 + slot.x, field_2800 + slot.y);
        }
    }

    @Override void removed() { Host.clientClosedHandledScreen(); }
}
