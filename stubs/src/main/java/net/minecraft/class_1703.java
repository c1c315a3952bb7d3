// Stand-in for Minecraft's ScreenHandler (class_1703): the slots of an open container screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    final class_3917<?> type;
    /** syncId */ public final int syncId;
    final List<class_1735> slots = new ArrayList<>();

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.syncId = syncId;
    }

    /** checkSize(inventory, expectedSize) */
    protected static void method_17359(class_1263 inventory, int expectedSize) {
        if (inventory.method_5439() < expectedSize) {
            throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expectedSize);
        }
    }

    /** addSlot(slot) */
    protected class_1735 method_7621(class_1735 slot) {
        slot.id = slots.size();
        slots.add(slot);
        return slot;
    }

    /** canUse(player) */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove(player, slot) */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /**
     * onSlotClick(slot, button, action, player): the stand-in's plain click moves the whole stack of
     * the slot into the player's inventory, if the slot lets the player take it.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        class_1735 slot = slots.get(slotIndex);
        if (!slot.method_7681() || !slot.method_7674(player)) return;
        class_1799 stack = slot.method_7677();
        slot.setStack(class_1799.field_8037);
        player.method_31548().method_7394(stack);
        if (!stack.method_7960()) slot.setStack(stack);
    }

    /** sendContentUpdates(): the client view of the slots is refreshed. */
    public void method_7623() {
        Host.contentUpdated(this);
    }

    List<class_1735> slots() { return slots; }
}
