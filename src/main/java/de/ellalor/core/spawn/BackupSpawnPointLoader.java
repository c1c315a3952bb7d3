/*
 * Holds the configured backup spawn points in a list mirrored to a JSON file in the config folder;
 * load replaces the list from the file, and each change rewrites the whole file at once.
 */
package de.ellalor.core.spawn;

import de.ellalor.core.util.ConfigHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class BackupSpawnPointLoader {
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("ellalor/backupspawnpoints.json").toFile();
    private List<SpawnPoint> spawnPoints = new ArrayList<>();

    public void load() {
        SpawnPoint[] loaded = ConfigHelper.loadConfig(CONFIG_FILE, SpawnPoint[].class, new SpawnPoint[0]);
        // Copying into an ArrayList keeps the list changeable by add and clear, since List.of
        // returns an immutable list; List.of also throws on a null element.
        this.spawnPoints = new ArrayList<>(List.of(loaded));
    }

    public void save() {
        ConfigHelper.saveConfig(CONFIG_FILE, this.spawnPoints);
    }

    public List<SpawnPoint> getSpawnPoints() {
        // The live list is returned, so callers see later changes, and edits they make directly
        // are not saved.
        return spawnPoints;
    }

    public void addSpawnPoint(double x, double y, double z, float yaw, float pitch) {
        this.spawnPoints.add(new SpawnPoint(x, y, z, yaw, pitch));
        this.save();
    }

    public void clear() {
        this.spawnPoints.clear();
        this.save();
    }

    public static class SpawnPoint {
        public double x, y, z;
        public float yaw, pitch;

        public SpawnPoint(double x, double y, double z, float yaw, float pitch) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
