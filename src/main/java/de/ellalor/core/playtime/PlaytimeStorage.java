package de.ellalor.core.playtime;

import de.ellalor.core.util.ConfigHelper;

import java.io.File;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Playtime data stored as JSON. Keys are UUID strings, playtimes are in seconds, and limits are in
 * minutes, with -1 meaning unlimited.
 */
public class PlaytimeStorage {
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("ellalor/playtime.json").toFile();

    private PlaytimeData data = new PlaytimeData();

    private static class PlaytimeData {
        public String lastResetDate;
        public Map<String, Long> playerTimes = new HashMap<>();
        public Map<String, Integer> limits = new HashMap<>();
    }

    public void load() {
        data = ConfigHelper.loadConfig(CONFIG_FILE, PlaytimeData.class, new PlaytimeData());

        // Safety check to ensure maps are never null
        if (data.playerTimes == null) data.playerTimes = new HashMap<>();
        if (data.limits == null) data.limits = new HashMap<>();
    }

    public void save() {
        ConfigHelper.saveConfig(CONFIG_FILE, data);
    }

    public long getPlaytime(UUID uuid) {
        return data.playerTimes.getOrDefault(uuid.toString(), 0L);
    }

    public void setPlaytime(UUID uuid, long seconds) {
        data.playerTimes.put(uuid.toString(), seconds);
        // Not saved here; the tick loop saves at intervals.
    }

    /**
     * A UUID with no entry starts from 0.
     */
    public void addPlaytime(UUID uuid, long seconds) {
        setPlaytime(uuid, getPlaytime(uuid) + seconds);
    }

    public int getLimit(UUID uuid) {
        // Default to -1 (Unlimited) if not set
        return data.limits.getOrDefault(uuid.toString(), -1);
    }

    /**
     * Limits and the reset date are written at once; playtime is written only by the tick loop's
     * saves, shutdown or a reset.
     */
    public void setLimit(UUID uuid, int minutes) {
        data.limits.put(uuid.toString(), minutes);
        save(); // Immediate save
    }

    public LocalDate getLastReset() {
        // An unset date reads as today and is stored as today, so the next day's check sees a change.
        if (data.lastResetDate == null) setLastReset(LocalDate.now());
        return LocalDate.parse(data.lastResetDate);
    }

    public void setLastReset(LocalDate date) {
        data.lastResetDate = date.toString();
        save(); // Immediate save
    }

    /**
     * Only playtimes are cleared; limits and the reset date stay.
     */
    public void resetAllPlaytimes() {
        data.playerTimes.clear();
        save();
    }

    public void resetPlaytime(UUID uuid) {
        data.playerTimes.remove(uuid.toString());
        save();
    }
}
