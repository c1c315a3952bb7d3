/*
 * Lets a spectator who uses a compass open a 54-slot menu of player heads for teleporting. init
 * must run first: it stores the shared instance and registers the item-use callback, which reaches
 * openSpectatorMenu through that instance. Each opening builds a fresh inventory and tags every
 * head with its target's UUID string under "TeleportTarget". It shows the inventory through
 * SpectatorScreenHandler, which reads that tag back on click.
 */
package de.ellalor.core.spectator;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.minecraft.class_9279;
import net.minecraft.class_9296;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class SpectatorManager {

    /**
     * Assigned in init before the callback is registered, so the callback never sees it unset.
     */
    private static SpectatorManager instance;
    private final MinecraftServer server;

    public SpectatorManager(MinecraftServer server) {
        this.server = server;
    }

    public static void init(MinecraftServer server) {
        instance = new SpectatorManager(server);
        
        // Register Item Usage Callback for Compass in Spectator Mode
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (player instanceof class_3222 serverPlayer && serverPlayer.field_13974.method_14257() == class_1934.field_9219) {
                class_1799 stack = player.method_5998(hand);
                if (stack.method_31574(class_1802.field_8251)) {
                    instance.openSpectatorMenu(serverPlayer);
                    return class_1271.method_22427(stack);
                }
            }
            return class_1271.method_22430(player.method_5998(hand));
        });
    }

    public static SpectatorManager getInstance() {
        return instance;
    }

    public void openSpectatorMenu(class_3222 player) {
        // Rechecks the mode because this public method can be called without going through the
        // callback.
        if (player.field_13974.method_14257() != class_1934.field_9219) return;

        List<class_3222> alivePlayers = new ArrayList<>();
        // Only players in mode field_9215 become heads, so spectators, including the caller, are
        // left out.
        for (class_3222 p : server.method_3760().method_14571()) {
            if (p.field_13974.method_14257() == class_1934.field_9215) {
                alivePlayers.add(p);
            }
        }

        class_1277 inv = new class_1277(54); // Double Chest
        
        // With 60 matching players only the first 54 get heads; with none the menu opens empty.
        for (int i = 0; i < alivePlayers.size() && i < 54; i++) {
            class_3222 target = alivePlayers.get(i);
            class_1799 head = new class_1799(class_1802.field_8575);
            head.method_57379(class_9334.field_49617, new class_9296(target.method_7334()));
            head.method_57379(class_9334.field_49631, target.method_5477());
            
            // Add tag to identify target UUID
            class_2487 nbt = new class_2487();
            nbt.method_10582("TeleportTarget", target.method_5845());
            head.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            
            inv.method_5447(i, head);
        }
        
        // The factory captures inv, so the menu shows this snapshot and does not update while it
        // is open.
        player.method_17355(new class_747(
             (syncId, inventory, playerEntity) -> new SpectatorScreenHandler(syncId, inventory, inv),
             class_2561.method_43470("Spectator Menu")
        ));
    }
}
