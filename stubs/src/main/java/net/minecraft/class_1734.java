// Stand-in for Minecraft's CraftingResultSlot (class_1734): the output slot of crafting.
package net.minecraft;

public class class_1734 extends class_1735 {
    class_1734(class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }
}
