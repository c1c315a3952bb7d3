/*
 * Keeps one FinaleData record in memory and mirrors it to a pretty-printed JSON file. load
 * replaces the record from disk, callers change the object returned by getData, and nothing
 * reaches disk until save or reset runs. Read and write errors are logged, not thrown, and a
 * failed load falls back to defaults.
 */
package de.ellalor.core.finale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.ellalor.core.EllaLorMod;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class FinaleStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolves to ellalor/finale.json inside the loader's config directory, fixed once
     * when the class loads.
     */
    private static final File DATA_FILE = FabricLoader.getInstance()
            .getConfigDir().resolve("ellalor/finale.json").toFile();

    /**
     * Replaced rather than changed in place by load and reset, so a reference taken earlier from
     * getData keeps pointing at the old object.
     */
    private FinaleData data = new FinaleData();

    public static class FinaleData {
        public boolean isActive = false;
        public long countdownEndTime = 0;
        public boolean finaleStarted = false;
        public double borderCenterX = 0.0;
        public double borderCenterZ = 0.0;
        public double currentBorderSize = 16000.0;
        public long lastPhaseTime = 0;
        public int phaseIndex = 0;
    }

    public void load() {
        try {
            // Without a file, the current record stays as it is.
            if (DATA_FILE.exists()) {
                try (FileReader reader = new FileReader(DATA_FILE)) {
                    data = GSON.fromJson(reader, FinaleData.class);
                    // An empty file parses to null, so defaults are used instead.
                    if (data == null) {
                        data = new FinaleData();
                    }
                }
            }
        } catch (Exception e) {
            EllaLorMod.LOGGER.error("Failed to load finale data", e);
            data = new FinaleData();
        }
    }

    public void save() {
        try {
            // Creates the ellalor folder on the first save.
            DATA_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(DATA_FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            EllaLorMod.LOGGER.error("Failed to save finale data", e);
        }
    }

    public FinaleData getData() {
        return data;
    }

    public void reset() {
        data = new FinaleData();
        save();
    }
}
