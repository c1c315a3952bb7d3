/*
 * Keeps a per-player toggle in two static collections keyed by UUID. toggleVanish flips a player's
 * membership in vanishedPlayers: on entry it stores the player's current class_1934 value and
 * passes field_9219 to method_7336, and on exit it passes the stored value back. isVanished reads
 * the same set. The state lives only in memory and is shared by every caller, and init does
 * nothing, so no call order is required.
 */
package de.ellalor.core.admin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class VanishManager {
    private static final Set<UUID> vanishedPlayers = new HashSet<>();
    private static final Map<UUID, class_1934> previousGameModes = new HashMap<>();

    public static void init(MinecraftServer server) {
    }

    public static void toggleVanish(class_3222 player) {
        UUID uuid = player.method_5667();
        if (vanishedPlayers.contains(uuid)) {
            vanishedPlayers.remove(uuid);
            // Restore gamemode
            class_1934 prev = previousGameModes.remove(uuid);
            // If no value was stored for this UUID, field_9215 is used as the fallback.
            if (prev != null) {
                player.method_7336(prev);
            } else {
                player.method_7336(class_1934.field_9215);
            }
            player.method_7353(class_2561.method_43470("§7[§cVanish§7] §fYou are now §cVISIBLE§f."), true);
        } else {
            vanishedPlayers.add(uuid);
            previousGameModes.put(uuid, player.field_13974.method_14257());
            player.method_7336(class_1934.field_9219);
            player.method_7353(class_2561.method_43470("§7[§cVanish§7] §fYou are now §aINVISIBLE§f (Spectator)."), true);
        }
    }

    public static boolean isVanished(class_3222 player) {
        return vanishedPlayers.contains(player.method_5667());
    }
}
