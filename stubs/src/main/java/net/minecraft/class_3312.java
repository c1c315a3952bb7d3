// Stand-in for Minecraft's UserCache (class_3312): the profiles of players seen so far, kept in usercache.json.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class class_3312 {
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();
    private final Path file;

    public class_3312(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    GameProfile profile = new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString());
                    byId.put(profile.getId(), profile);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void add(GameProfile profile) {
        byId.put(profile.getId(), profile);
        JsonArray array = new JsonArray();
        for (GameProfile p : byId.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p.getName());
            // Entries are written without the expiry date that the game's cache stores with each
            // one.
            o.addProperty("uuid", p.getId().toString());
            array.add(o);
        }
        try {
            Files.writeString(file, array.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getByUuid(uuid) */
    public Optional<GameProfile> method_14512(UUID uuid) { return Optional.ofNullable(byId.get(uuid)); }

    /** findByName(name), ignoring case */
    public Optional<GameProfile> method_14515(String name) {
        // Only loaded or added profiles are searched; the game's cache also asks the profile
        // service for a name it lacks.
        return byId.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
    }
}
