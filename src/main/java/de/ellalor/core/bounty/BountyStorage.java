/*
 * Keeps bounties in memory as a map from a target's UUID string to a list of item id and count
 * pairs, and mirrors the map to a pretty-printed JSON file under
 * method_27050(class_5218.field_24188). The constructor loads the file, and each addBounty or
 * removeBounty call rewrites the whole file at once. getAllBounties returns the live map, so
 * callers iterate the same object that later writes change.
 */
package de.ellalor.core.bounty;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class BountyStorage {
    public static class BountyItem {
        public String itemId;
        public int count;
        public BountyItem(String itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }
    }

    private final Map<String, List<BountyItem>> bounties = new HashMap<>();
    private final File saveFile;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public BountyStorage(MinecraftServer server) {
        this.saveFile = server.method_27050(class_5218.field_24188).resolve("ellalor_bounties.json").toFile();
        load();
    }

    public void addBounty(UUID target, class_1799 stack) {
        String key = target.toString();
        bounties.putIfAbsent(key, new ArrayList<>());
        
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        int count = stack.method_7947();

        // Check if exists and add
        boolean found = false;
        for (BountyItem item : bounties.get(key)) {
            if (item.itemId.equals(id)) {
                item.count += count;
                found = true;
                break;
            }
        }
        if (!found) {
            bounties.get(key).add(new BountyItem(id, count));
        }
        
        save();
    }

    public List<BountyItem> getBounty(UUID target) {
        // An unknown target gets a new empty list that is not stored in the map, so callers can
        // test isEmpty without checking for null.
        return bounties.getOrDefault(target.toString(), new ArrayList<>());
    }

    public void removeBounty(UUID target) {
        bounties.remove(target.toString());
        save();
    }

    public Map<String, List<BountyItem>> getAllBounties() {
        return bounties;
    }

    public void save() {
        // Write errors are printed and otherwise ignored, and the in-memory map stays as it was.
        try (FileWriter writer = new FileWriter(saveFile)) {
            gson.toJson(bounties, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        if (!saveFile.exists()) return;
        try (FileReader reader = new FileReader(saveFile)) {
            Type type = new TypeToken<Map<String, List<BountyItem>>>(){}.getType();
            Map<String, List<BountyItem>> data = gson.fromJson(reader, type);
            // If the file parses to null, as an empty file does, the map is left unchanged;
            // otherwise the loaded data replaces it.
            if (data != null) {
                bounties.clear();
                bounties.putAll(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
