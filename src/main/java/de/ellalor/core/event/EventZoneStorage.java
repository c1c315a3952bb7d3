/*
 * Keeps a name-to-zone map in memory and mirrors it to event_zones.json under the Fabric config
 * directory through ConfigHelper. The most recently constructed instance is published in a static
 * field, and the static lookups read through it. saveZone and deleteZone rewrite the whole file
 * right away. Zones are held as six plain ints in ZoneData and rebuilt into position objects on
 * demand.
 */
package de.ellalor.core.event;

import de.ellalor.core.util.ConfigHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;

/*
 * Helper class to save and load event zone coordinates,
 * allowing persistence of zones across server restarts.
 */
public class EventZoneStorage {
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("ellalor/event_zones.json").toFile();

    private static EventZoneStorage instance;

    // Map Name to Coordinates
    private Map<String, ZoneData> zones;

    public EventZoneStorage() {
        instance = this;
        this.zones = new HashMap<>();
    }

    public static EventZoneStorage getInstance() {
        return instance;
    }

    /**
     * Gives false, not an exception, when no instance exists yet; startEvent relies on this before
     * calling getZone.
     */
    public static boolean hasZone(String name) {
        return getInstance() != null && getInstance().zones.containsKey(name);
    }

    public void load() {
        ZoneWrapper loaded = ConfigHelper.loadConfig(CONFIG_FILE, ZoneWrapper.class, new ZoneWrapper());
        // A null result or null map leaves the current map, empty right after construction, in
        // place.
        if (loaded != null && loaded.zones != null) {
            this.zones = loaded.zones;
        }
    }

    public void save() {
        ZoneWrapper wrapper = new ZoneWrapper();
        wrapper.zones = this.zones;
        ConfigHelper.saveConfig(CONFIG_FILE, wrapper);
    }

    /**
     * Reusing a name replaces the earlier zone, since put overwrites the key.
     */
    public void saveZone(String name, class_2338 pos1, class_2338 pos2) {
        zones.put(name, new ZoneData(pos1, pos2));
        save();
    }

    public void deleteZone(String name) {
        if (zones.containsKey(name)) {
            zones.remove(name);
            save();
        }
    }

    /**
     * Returns null for an unknown name, and throws NullPointerException when no instance exists,
     * so check hasZone first.
     */
    public static ZoneData getZone(String name) {
        return getInstance().zones.get(name);
    }

    /**
     * The returned set is the map's live key view, so it reflects later saves and deletions.
     */
    public static Set<String> getZoneNames() {
        return getInstance().zones.keySet();
    }

    // --- DTOs ---

    public static class ZoneWrapper {
        public Map<String, ZoneData> zones = new HashMap<>();
    }

    public static class ZoneData {
        public int x1, y1, z1;
        public int x2, y2, z2;

        public ZoneData(class_2338 p1, class_2338 p2) {
            this.x1 = p1.method_10263();
            this.y1 = p1.method_10264();
            this.z1 = p1.method_10260();
            this.x2 = p2.method_10263();
            this.y2 = p2.method_10264();
            this.z2 = p2.method_10260();
        }

        // No-arg constructor for deserialization
        public ZoneData() {
        }

        /**
         * Builds a new position on each call from the stored ints.
         */
        public class_2338 getPos1() {
            return new class_2338(x1, y1, z1);
        }

        public class_2338 getPos2() {
            return new class_2338(x2, y2, z2);
        }
    }
}
