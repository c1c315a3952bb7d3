/*
 * Shows the given inventory's 54 slots as six rows of nine, with no player-inventory slots, and
 * turns a click on a tagged head into a teleport. A click reads the "TeleportTarget" string from
 * the stack's custom data, parses it as a UUID and finds that player in the server's list. It then
 * moves the clicker to that player's world, position and rotation and closes the menu. The click
 * override never calls super, so no click moves an item.
 */
package de.ellalor.core.spectator;

import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class SpectatorScreenHandler extends class_1703 {
    private final class_1263 inventory;

    public SpectatorScreenHandler(int syncId, class_1661 playerInventory) {
        // This form backs the grid with a fresh, empty 54-slot inventory.
        this(syncId, playerInventory, new class_1277(54));
    }

    public SpectatorScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(class_3917.field_17327, syncId);
        // The size check against 54 must pass before the loops below index slots 0 to 53.
        method_17359(inventory, 54);
        this.inventory = inventory;
        inventory.method_5435(playerInventory.field_7546);

        // Render Chest (only the 54 chest slots, no player inventory slots)
        for (int row = 0; row < 6; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Slot indexes run row by row; e.g. row 1, col 4 gives slot 13 at x 80, y 36.
                this.method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Negative indexes from clicks outside the grid and any index past the inventory size are
        // ignored.
        if (slotIndex >= 0 && slotIndex < this.inventory.method_5439()) {
            class_1799 stack = this.inventory.method_5438(slotIndex);
            if (!stack.method_7960() && stack.method_57826(class_9334.field_49628)) {
                class_9279 customData = stack.method_57824(class_9334.field_49628);
                if (customData.method_57450("TeleportTarget")) {
                    String uuidStr = customData.method_57461().method_10558("TeleportTarget");
                    // A malformed UUID string, or any other exception in the lookup or teleport,
                    // is swallowed and the menu stays open.
                    try {
                        UUID targetId = UUID.fromString(uuidStr);
                        if (player instanceof class_3222 serverPlayer) {
                            class_3222 target = serverPlayer.method_5682().method_3760().method_14602(targetId);
                            // Null when the target left after the menu was built; the click then
                            // does nothing.
                            if (target != null) {
                                serverPlayer.method_14251(target.method_51469(), target.method_23317(), target.method_23318(), target.method_23321(), target.method_36454(), target.method_36455());
                                serverPlayer.method_7346();
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
