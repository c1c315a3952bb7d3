/*
 * Stores each player's assigned backup spawn point, keyed by the UUID's string form, and persists
 * the map to a JSON file inside a wrapper object with a data field; every assignment rewrites the
 * file.
 */
package de.ellalor.core.spawn;

import de.ellalor.core.util.ConfigHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class PlayerSpawnStorage {
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("ellalor/player_spawns.json").toFile();
    private Map<String, BackupSpawnPointLoader.SpawnPoint> playerSpawns = new HashMap<>();

    public void load() {
        StorageWrapper wrapper = ConfigHelper.loadConfig(CONFIG_FILE, StorageWrapper.class, new StorageWrapper());
        // A file whose data field is absent or null gives an empty map, so lookups never hit a
        // null map.
        this.playerSpawns = wrapper.data != null ? wrapper.data : new HashMap<>();
    }

    public void save() {
        StorageWrapper wrapper = new StorageWrapper();
        wrapper.data = this.playerSpawns;
        ConfigHelper.saveConfig(CONFIG_FILE, wrapper);
    }

    public BackupSpawnPointLoader.SpawnPoint getPlayerSpawn(UUID playerUuid) {
        return this.playerSpawns.get(playerUuid.toString());
    }

    public void setPlayerSpawn(UUID playerUuid, BackupSpawnPointLoader.SpawnPoint spawn) {
        this.playerSpawns.put(playerUuid.toString(), spawn);
        this.save();
    }

    public boolean hasSpawn(UUID playerUuid) {
        // Checks only the key, so a key stored with a null value counts as assigned while
        // getPlayerSpawn returns null.
        return this.playerSpawns.containsKey(playerUuid.toString());
    }

    private static class StorageWrapper {
        Map<String, BackupSpawnPointLoader.SpawnPoint> data = new HashMap<>();
    }
}
