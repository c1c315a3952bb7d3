// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): a chest-like screen of rows of 9.
package net.minecraft;

/**
 * Adds rows of 9 container slots, then the 36 player slots.
 */
public class class_1707 extends class_1703 {
    final class_1263 inventory;

    private class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        method_17359(inventory, rows * 9);
        this.inventory = inventory;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
        }
        for (int i = 0; i < 36; i++) {
            method_7621(new class_1735(playerInventory, i, 8 + (i % 9) * 18, 140 + (i / 9) * 18));
        }
    }

    /** createGeneric9x6(syncId, playerInventory, inventory) */
    public static class_1707 method_19247(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.field_17327, syncId, playerInventory, inventory, 6);
    }

    @Override public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }

    /**
     * Shift-click moves nothing here, unlike Minecraft.
     */
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
