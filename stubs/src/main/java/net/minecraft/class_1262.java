// Stand-in for Minecraft's Inventories (class_1262): helpers for stack lists and their NBT.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1262 {
    private class_1262() {
    }

    /** writeNbt(nbt, stacks, registries): non-empty stacks under "Items" with their slot. */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        List<class_2487> items = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (!stack.method_7960()) {
                // The registries argument is ignored here, while the game's Inventories passes it
                // on when encoding each stack.
                class_2487 item = stack.toNbt();
                item.putByte("Slot", (byte) i);
                items.add(item);
            }
        }
        nbt.putList("Items", items);
        return nbt;
    }

    /** readNbt(nbt, stacks, registries) */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        for (class_2487 item : nbt.getList("Items")) {
            int slot = item.getByte("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, class_1799.fromNbt(item));
        }
    }

    /** removeStack(stacks, slot) */
    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        if (slot < 0 || slot >= stacks.size()) return class_1799.field_8037;
        return stacks.set(slot, class_1799.field_8037);
    }

    /** splitStack(stacks, slot, amount) */
    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        if (slot < 0 || slot >= stacks.size() || stacks.get(slot).method_7960() || amount <= 0) return class_1799.field_8037;
        return stacks.get(slot).method_7971(amount);
    }
}
