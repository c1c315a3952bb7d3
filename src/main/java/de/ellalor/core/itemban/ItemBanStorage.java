/*
 * Keeps the banned items as a set of id strings and persists it as JSON in
 * ellalor/banned_items.json under the Fabric config directory, using ConfigHelper. Items become
 * ids through class_7923.field_41178.method_10221. Checks, bans and unbans by item therefore meet
 * id-based unbans in the same string set. Every change rewrites the whole file at once.
 */
package de.ellalor.core.itemban;

import de.ellalor.core.util.ConfigHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_7923;

public class ItemBanStorage {
    private static final File CONFIG_FILE = FabricLoader.getInstance()
            .getConfigDir().resolve("ellalor/banned_items.json").toFile();

    private Set<String> bannedItemIds = new HashSet<>();

    /**
     * The loaded set replaces the current one only when the file gives a non-null set; otherwise
     * the current set is kept, which is empty on a new instance.
     */
    public void load() {
        // Simple JSON read/write
        StorageWrapper wrapper = ConfigHelper.loadConfig(CONFIG_FILE,
                StorageWrapper.class, new StorageWrapper());
        if (wrapper.bannedItems != null) {
            this.bannedItemIds = wrapper.bannedItems;
        }
    }

    public void save() {
        StorageWrapper wrapper = new StorageWrapper();
        wrapper.bannedItems = this.bannedItemIds;
        ConfigHelper.saveConfig(CONFIG_FILE, wrapper);
    }

    public boolean isBanned(class_1792 item) {
        return bannedItemIds.contains(class_7923.field_41178.method_10221(item).toString());
    }

    public void banItem(class_1792 item) {
        bannedItemIds.add(class_7923.field_41178.method_10221(item).toString());
        save();
    }

    public void unbanItem(class_1792 item) {
        bannedItemIds.remove(class_7923.field_41178.method_10221(item).toString());
        save();
    }

    public Set<String> getBannedItemIds() {
        // A copy, so a caller can iterate it while a ban or unban changes the stored set.
        return new HashSet<>(bannedItemIds);
    }

    /**
     * Removes the exact string given, with no check that it names a known item.
     */
    public void unbanById(String id) {
        bannedItemIds.remove(id);
        save();
    }

    private static class StorageWrapper {
        Set<String> bannedItems = new HashSet<>();
    }
}
