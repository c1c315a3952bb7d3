/*
 * Block entity behind a grave: a fixed 54-slot stack list with an owner UUID and name, exposed as
 * an inventory for GraveScreenHandler and written to and read from NBT. setGraveData fills it from
 * a player's items, and players then take stacks out through the menu. clearInventory and
 * sortInventory rework the list in place.
 */
package de.ellalor.core.grave;

import de.ellalor.core.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

public class GraveBlockEntity extends class_2586 implements class_1263, class_3908 {
    /**
     * The size is fixed at 54. method_5439 reports it, and every slot index used below must stay
     * under it.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(54, class_1799.field_8037);
    private UUID ownerUuid;
    /**
     * Stays "Unknown" until setGraveData or a read supplies a name, and appears in method_5476's
     * title.
     */
    private String ownerName = "Unknown";

    public GraveBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.GRAVE_BLOCK_ENTITY, pos, state);
    }

    public void setGraveData(class_2371<class_1799> items, UUID ownerUuid, String ownerName) {
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        // Items are copied one per slot by index with method_7972. Entries past slot 53 are
        // dropped, and slots past items.size() keep whatever they held.
        for (int i = 0; i < items.size(); i++) {
            if (i < inventory.size()) {
                inventory.set(i, items.get(i).method_7972());
            }
        }
        method_5431();
    }

    public int method_5439() {
        return inventory.size();
    }

    public boolean method_5442() {
        for (class_1799 stack : inventory) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    public class_1799 method_5438(int slot) {
        return inventory.get(slot);
    }

    public class_1799 method_5434(int slot, int amount) {
        class_1799 result = class_1262.method_5430(inventory, slot, amount);
        if (!result.method_7960()) {
            method_5431();
        }
        return result;
    }

    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(inventory, slot);
    }

    public void method_5447(int slot, class_1799 stack) {
        // The given stack is stored as it is and then capped at method_5444() in place, so the
        // caller's own object is the one trimmed.
        inventory.set(slot, stack);
        if (stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }

    public boolean method_5443(class_1657 player) {
        // Refuses once the world holds another block entity at this position. Otherwise
        // player.method_5649 to the block centre (each coordinate plus 0.5) must be at most 64.0.
        if (field_11863.method_8321(field_11867) != this) {
            return false;
        }
        return player.method_5649(
            field_11867.method_10263() + 0.5,
            field_11867.method_10264() + 0.5,
            field_11867.method_10260() + 0.5
        ) <= 64.0;
    }

    public void method_5448() {
        inventory.clear();
    }

    public void clearInventory() {
        method_5448();
        method_5431();
    }

    public void sortInventory() {
        // Separate non-empty stacks
        List<class_1799> stacks = new ArrayList<>();
        for (class_1799 stack : inventory) {
            // Stacks are moved, not copied, and never merged. For example, two stacks of the same
            // item with counts 10 and 64 end up next to each other as 64, then 10, refilled from
            // slot 0.
            if (!stack.method_7960()) {
                stacks.add(stack);
            }
        }

        // Sort by item ID, then by count (descending)
        stacks.sort((a, b) -> {
            String idA = class_7923.field_41178.method_10221(a.method_7909()).toString();
            String idB = class_7923.field_41178.method_10221(b.method_7909()).toString();
            int cmp = idA.compareTo(idB);
            if (cmp != 0) return cmp;
            // List.sort is stable, so stacks equal in both id and count keep their original slot
            // order.
            return Integer.compare(b.method_7947(), a.method_7947());
        });

        // Clear and refill
        inventory.clear();
        for (int i = 0; i < stacks.size(); i++) {
            inventory.set(i, stacks.get(i));
        }

        method_5431();
    }

    public class_2561 method_5476() {
        return class_2561.method_43470("Grave of " + ownerName);
    }

    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new GraveScreenHandler(syncId, playerInventory, this);
    }

    public void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // Cleared before reading. ownerUuid, by contrast, keeps its previous value when the
        // OwnerUUID key is absent, while OwnerName is read every time.
        inventory.clear();
        class_1262.method_5429(nbt, inventory, registryLookup);
        if (nbt.method_10545("OwnerUUID")) {
            ownerUuid = nbt.method_25926("OwnerUUID");
        }
        ownerName = nbt.method_10558("OwnerName");
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, inventory, registryLookup);
        // A grave with no owner UUID writes no OwnerUUID key, and the reader above then leaves
        // ownerUuid untouched.
        if (ownerUuid != null) {
            nbt.method_25927("OwnerUUID", ownerUuid);
        }
        nbt.method_10582("OwnerName", ownerName);
    }

    public UUID getOwnerUUID() {
        return ownerUuid;
    }

    public String getOwnerName() {
        return ownerName;
    }
}
