/*
 * Enforces the item ban set while the server runs. init creates and loads the shared
 * ItemBanStorage, then hooks four interaction events so that a banned stack in the acting hand
 * cancels the action. It also adds a check at the start of every server tick that drops banned
 * stacks out of each online player's armor, offhand and main lists. All checks go through
 * isBanned, which asks storage about the stack's item type. init must run before any hook fires or
 * command runs, because storage stays null until then.
 */
package de.ellalor.core.itemban;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ItemBanManager {
    /**
     * The one storage instance shared with ItemBanCommand through getStorage. Calling init again
     * replaces it with a freshly loaded instance.
     */
    private static ItemBanStorage storage;

    public static void init(MinecraftServer server) {
        storage = new ItemBanStorage();
        storage.load();

        // Use Event (Right Click in Air)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Each hook checks only the stack in the hand that fired the event, so a banned item
            // held in the other hand does not block the action.
            class_1799 stack = player.method_5998(hand);
            if (isBanned(stack)) {
                player.method_7353(class_2561.method_43470("§cThis item is banned!"), true);
                // The two branches return different results built from the same stack, and the one
                // in the banned branch is what stops the use.
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(stack);
        });

        // Use Block Event
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            if (isBanned(stack)) {
                player.method_7353(class_2561.method_43470("§cThis item is banned!"), true);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Attack Entity Event
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            if (isBanned(stack)) {
                player.method_7353(class_2561.method_43470("§cThis item is banned!"), true);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Use Attack Block Event
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            class_1799 stack = player.method_5998(hand);
            if (isBanned(stack)) {
                player.method_7353(class_2561.method_43470("§cThis item is banned!"), true);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Tick check for inventory
        ServerTickEvents.START_SERVER_TICK.register(minecraftServer -> {
            // Catches banned stacks that never went through an interaction hook, such as items
            // picked up or moved, within one tick. It scans every slot of every online player on
            // each tick.
            for (class_3222 player : minecraftServer.method_3760().method_14571()) {
                // Records whether any of the three lists changed, so the inventory updates are
                // sent at most once per player per tick.
                boolean updated = false;
                // Armor
                for (int i = 0; i < player.method_31548().field_7548.size(); i++) {
                    class_1799 stack = player.method_31548().field_7548.get(i);
                    if (!stack.method_7960() && isBanned(stack)) {
                        System.out.println("[ItemBan] Removing banned armor: " + stack.method_7909().method_7848().getString() + " from " + player.method_5477().getString());
                        // The drop gets a copy, so the instance placed in the world is separate
                        // from the one being taken out of the slot. The dropped stack stays in the
                        // world; if it is picked up again, a later tick drops it again.
                        player.method_7328(stack.method_7972(), true); // Drop
                        // The slot is emptied after the drop, so the item ends up only in the
                        // world and is not duplicated.
                        player.method_31548().field_7548.set(i, class_1799.field_8037); // Empty
                        player.method_7353(class_2561.method_43470("§cBanned armor item removed!"), true);
                        updated = true;
                    }
                }
                // Offhand
                for (int i = 0; i < player.method_31548().field_7544.size(); i++) {
                    class_1799 stack = player.method_31548().field_7544.get(i);
                    if (!stack.method_7960() && isBanned(stack)) {
                        System.out.println("[ItemBan] Removing banned offhand: " + stack.method_7909().method_7848().getString() + " from " + player.method_5477().getString());
                        player.method_7328(stack.method_7972(), true); // Drop
                        player.method_31548().field_7544.set(i, class_1799.field_8037); // Empty
                        player.method_7353(class_2561.method_43470("§cBanned offhand item removed!"), true);
                        updated = true;
                    }
                }
                // Main Inventory
                for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
                    class_1799 stack = player.method_31548().field_7547.get(i);
                    if (!stack.method_7960() && isBanned(stack)) {
                        System.out.println("[ItemBan] Removing banned item: " + stack.method_7909().method_7848().getString() + " from " + player.method_5477().getString());
                        player.method_7328(stack.method_7972(), true); // Drop
                        player.method_31548().field_7547.set(i, class_1799.field_8037); // Empty
                        player.method_7353(class_2561.method_43470("§cBanned item removed!"), true);
                        updated = true;
                    }
                }
                
                // Skipped when nothing was removed, so the two updates are not sent to every
                // player on every tick.
                if (updated) {
                    player.field_7512.method_7623(); // Update Open Container
                    player.field_7498.method_7623(); // Update Player Inventory Menu
                }
            }
        });

        // The command is registered last, after storage has been created and loaded.
        ItemBanCommand.register(server);
    }

    /**
     * Empty stacks never count as banned. Any other stack is judged only by its item type,
     * regardless of count or other stack data.
     */
    private static boolean isBanned(class_1799 stack) {
        if (stack.method_7960()) return false;
        return storage.isBanned(stack.method_7909());
    }

    public static ItemBanStorage getStorage() {
        return storage;
    }
}
