// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots, 4 armour slots and the offhand.
package net.minecraft;

import java.util.List;

/**
 * Splits its 41 slot numbers over the main, armour and offhand lists, so slots 0 to 35 are main,
 * 36 to 39 armour and 40 the offhand.
 */
public class class_1661 implements class_1263 {
    /** main */ public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    /** armor */ public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    /** offHand */ public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    /** player */ public final class_1657 field_7546;
    int selectedSlot;
    private final List<class_2371<class_1799>> parts = List.of(field_7547, field_7548, field_7544);

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    class_1799 mainHandStack() { return field_7547.get(selectedSlot); }

    @Override public int method_5439() { return 41; }

    @Override public boolean method_5442() {
        return parts.stream().allMatch(list -> list.stream().allMatch(class_1799::method_7960));
    }

    private class_2371<class_1799> partOf(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private int indexIn(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override public class_1799 method_5438(int slot) { return partOf(slot).get(indexIn(slot)); }

    @Override public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(partOf(slot), indexIn(slot), amount); }

    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(partOf(slot), indexIn(slot)); }

    @Override public void method_5447(int slot, class_1799 stack) { partOf(slot).set(indexIn(slot), stack); }

    /**
     * Does nothing here, whereas Minecraft counts each change to the inventory.
     */
    @Override public void method_5431() {
    }

    /**
     * Always lets the player use it, whereas Minecraft refuses a removed or distant player.
     */
    @Override public boolean method_5443(class_1657 player) { return true; }

    /** clear() */
    @Override public void method_5448() { parts.forEach(class_2371::clear); }

    /** insertStack(stack): merges into equal stacks, then fills empty main slots; false if some is left. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 slot = field_7547.get(i);
            if (!slot.method_7960() && slot.method_7909() == stack.method_7909() && slot.components().equals(stack.components())) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7939(slot.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7972());
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    /** removeOne(stack): removes the slot holding exactly this stack object. */
    public void method_7378(class_1799 stack) {
        for (class_2371<class_1799> list : parts) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, class_1799.field_8037);
                    return;
                }
            }
        }
    }
}
