/*
 * Gives each player a backup spawn point picked at random from the configured list, and sends dead
 * players there when they have no respawn position of their own. init loads both stores into
 * static fields, hooks the join and respawn events and registers the command; those events,
 * getLoader and getStorage need init to have run, since the fields stay null until then. shutdown
 * writes both stores back.
 */
package de.ellalor.core.spawn;

import de.ellalor.core.EllaLorMod;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class BackupSpawnManager {
    private static BackupSpawnPointLoader spawnLoader;
    private static PlayerSpawnStorage playerStorage;
    private static final Random RANDOM = new Random();

    public static void init(MinecraftServer server) {
        spawnLoader = new BackupSpawnPointLoader();
        spawnLoader.load();

        playerStorage = new PlayerSpawnStorage();
        playerStorage.load();

        ServerPlayConnectionEvents.JOIN.register((handler, sender, minecraftServer) -> {
            onPlayerJoin(handler.field_14140);
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            onPlayerRespawn(newPlayer, alive);
        });

        SpawnCommand.register(server);
    }

    public static void shutdown(MinecraftServer server) {
        // The null checks let shutdown run even if init never did.
        if (spawnLoader != null) spawnLoader.save();
        if (playerStorage != null) playerStorage.save();
    }

    private static void onPlayerJoin(class_3222 player) {
        UUID uuid = player.method_5667();
        // A player is assigned only once; later joins keep the stored point even if the list has
        // changed since.
        if (!playerStorage.hasSpawn(uuid)) {
            assignSpawn(player);
        }
    }

    private static void onPlayerRespawn(class_3222 player, boolean alive) {
        // Only respawns with alive false are handled; the others keep the game's own placement.
        if (alive) return;

        // Players with their own spawn point keep the vanilla respawn
        class_2338 verifiedSpawn = player.method_26280();
        if (verifiedSpawn != null) return;

        teleportToBackup(player);
    }

    private static void assignSpawn(class_3222 player) {
        List<BackupSpawnPointLoader.SpawnPoint> points = spawnLoader.getSpawnPoints();
        if (points.isEmpty()) {
            EllaLorMod.LOGGER.warn("No backup spawn points defined! Cannot assign spawn for " + player.method_5477().getString());
            return;
        }

        // nextInt(size) yields an index from 0 to size minus one, for example 0, 1 or 2 for three
        // points; setPlayerSpawn saves the choice to disk at once.
        BackupSpawnPointLoader.SpawnPoint assigned = points.get(RANDOM.nextInt(points.size()));
        playerStorage.setPlayerSpawn(player.method_5667(), assigned);
        EllaLorMod.LOGGER.info("Assigned backup spawn to " + player.method_5477().getString());
    }

    public static void teleportToBackup(class_3222 player) {
        BackupSpawnPointLoader.SpawnPoint spawn = playerStorage.getPlayerSpawn(player.method_5667());
        // A missing assignment is made on demand; if the list is empty it stays null and the
        // teleport below is skipped.
        if (spawn == null) {
            assignSpawn(player);
            spawn = playerStorage.getPlayerSpawn(player.method_5667());
        }

        if (spawn != null) {
            class_3218 world = player.method_5682().method_30002();
            player.method_48105(world, spawn.x, spawn.y, spawn.z, Collections.emptySet(), spawn.yaw, spawn.pitch);
        }
    }

    public static BackupSpawnPointLoader getLoader() {
        return spawnLoader;
    }

    public static PlayerSpawnStorage getStorage() {
        return playerStorage;
    }
}
