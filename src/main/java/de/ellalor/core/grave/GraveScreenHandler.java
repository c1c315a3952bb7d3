/*
 * Builds a grave's server-side menu: 54 grave slots in a 6 by 9 grid, then 27 main player slots
 * and 9 hotbar slots, at the positions the taller grave screen draws. The menu is backed either by
 * a new empty 54-slot inventory or by the grave's own, and that inventory decides whether the menu
 * stays open.
 */
package de.ellalor.core.grave;

import de.ellalor.core.ModScreenHandlers;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * The grave's 54 slots in 6 rows of 9, then the player's inventory and hotbar, laid out like a
 * double chest.
 */
public class GraveScreenHandler extends class_1703 {
    private final class_1263 inventory;

    public GraveScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(54));
    }

    public GraveScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(ModScreenHandlers.GRAVE_SCREEN_HANDLER, syncId);
        method_17359(inventory, 54);
        this.inventory = inventory;
        inventory.method_5435(playerInventory.field_7546);

        for (int row = 0; row < 6; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Slot index col + row * 9 runs from 0 to 53 row by row; row 2, col 4 gives index
                // 22 at x 80, y 54.
                this.method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        // Player inventory rows, then the hotbar (inventory slots 0-8) at the bottom.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The index offset of 9 skips hotbar slots 0-8; y starts at 139, which is 31 px
                // below the top of the last grave row at 108.
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 139 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 197));
        }
    }

    public class_1263 getInventory() {
        return inventory;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
