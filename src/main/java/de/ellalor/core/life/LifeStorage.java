/*
 * Keeps each player's life record in a map keyed by UUID string and stores the whole map as one
 * JSON file under the config directory through ConfigHelper, wrapped in StorageWrapper. getData
 * creates records on first access. Callers change the returned objects directly and then call save
 * to persist them.
 */
package de.ellalor.core.life;

import de.ellalor.core.util.ConfigHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

public class LifeStorage {
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("ellalor/player_lives.json").toFile();
    /**
     * Replaced as a whole by load. Records handed out earlier are not in the new map.
     */
    private Map<String, PlayerLifeData> playerData = new HashMap<>();

    public void load() {
        StorageWrapper wrapper = ConfigHelper.loadConfig(CONFIG_FILE, StorageWrapper.class, new StorageWrapper());
        // A loaded wrapper whose data is null keeps the current map.
        if (wrapper.data != null) {
            this.playerData = wrapper.data;
        }
    }

    public void save() {
        System.out.println("LifeStorage: Saving data to " + CONFIG_FILE.getAbsolutePath());
        StorageWrapper wrapper = new StorageWrapper();
        wrapper.data = playerData;
        ConfigHelper.saveConfig(CONFIG_FILE, wrapper);
    }

    public PlayerLifeData getData(class_3222 player) {
        return getData(player.method_5667());
    }

    public PlayerLifeData getData(UUID uuid) {
        // Missing keys get a default record, so even a lookup for an unknown player adds an entry
        // that the next save writes out.
        return playerData.computeIfAbsent(uuid.toString(), k -> new PlayerLifeData());
    }
    
    public void setLives(UUID uuid, int amount) {
        getData(uuid).lives = amount;
        save();
    }
    
    public void setLinkedPartner(UUID playerUuid, UUID partnerUuid) {
        PlayerLifeData data = getData(playerUuid);
        data.isLinked = true;
        data.partnerUuid = partnerUuid.toString();
        // Only this side is set; the caller handles the partner's side
        save();
    }
    
    /**
     * Counts per record, so a pair in which both records qualify adds 2. Records that have a
     * partner but isLinked false are kept.
     */
    public int clearFakePairs() {
        int cleared = 0;
        Iterator<Map.Entry<String, PlayerLifeData>> iterator = playerData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PlayerLifeData> entry = iterator.next();
            PlayerLifeData data = entry.getValue();
            if (data.isLinked && data.partnerUuid != null) {
                // Every linked pair counts as a fake pair; the whole entry is removed
                iterator.remove();
                cleared++;
            }
        }
        save();
        return cleared;
    }
    
    public Set<String> getAllKnownUuids() {
        // A view of the map's keys, not a copy. Adding a record while a caller iterates it would
        // throw ConcurrentModificationException.
        return playerData.keySet();
    }

    public static class PlayerLifeData {
        /**
         * These defaults match the values resetPlayerInternal writes back on reset.
         */
        public int lives = 3;
        public boolean isLinked = false;
        public String partnerUuid = null;
        public boolean canEnterLinkedPhase = true;
        // Set while a "dummy death" is still pending
        public boolean pendingDummyDeath = false;
    }

    private static class StorageWrapper {
        Map<String, PlayerLifeData> data = new HashMap<>();
    }
}
