/*
 * Builds the menu in which a supply drop's contents are set up: a fresh 27-slot inventory in 3
 * rows of 9, then the player's main rows and hotbar at single-chest positions. The inventory is
 * reached through getInventory and decides whether the menu stays open.
 */
package de.ellalor.core.supply;

import de.ellalor.core.ModScreenHandlers;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * Holds the setup inventory of a supply drop: 27 slots in 3 rows, the slots of the chest that
 * spawnDrop fills. The player's inventory sits below, matching SupplyDropScreen's layout.
 */
public class SupplyDropScreenHandler extends class_1703 {
    /**
     * Created empty with each handler, so every menu opened this way starts with no items.
     */
    private final class_1263 inventory = new class_1277(27);

    public SupplyDropScreenHandler(int syncId, class_1661 playerInventory) {
        super(ModScreenHandlers.SUPPLY_DROP_SCREEN_HANDLER, syncId);
        inventory.method_5435(playerInventory.field_7546);

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            // Hotbar slots 0-8 sit at y 142, 4 px below the last main row, which spans 120 to 138.
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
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
