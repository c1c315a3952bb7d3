// Stand-in for Minecraft's BannedPlayerList (class_3335): the ban list kept in banned-players.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_3335 {
    private static final String DATE = "yyyy-MM-dd HH:mm:ss Z";
    private final Path file;
    private final Map<UUID, class_3336> entries = new LinkedHashMap<>();

    class_3335(Path file) {
        this.file = file;
        load();
    }

    /** contains(profile) */
    public boolean method_14650(GameProfile profile) { return entries.containsKey(profile.getId()); }

    /** add(entry) */
    public void method_14633(class_3336 entry) {
        // Nothing is written to the file here, whereas the game's list saves on every add and
        // remove; call save to keep changes.
        entries.put(entry.profile.getId(), entry);
        Host.out("[banlist] banned " + entry.profile.getName() + ": " + entry.reason);
    }

    /** remove(key): the key is a profile. */
    public void method_14635(Object key) {
        if (key instanceof GameProfile profile && entries.remove(profile.getId()) != null) {
            Host.out("[banlist] unbanned " + profile.getName());
        }
    }

    /** getNames() */
    public String[] method_14636() {
        return entries.values().stream().map(e -> e.profile.getName()).toArray(String[]::new);
    }

    class_3336 get(GameProfile profile) { return entries.get(profile.getId()); }

    /** save(): writes the list as JSON. */
    public void method_14629() throws IOException {
        JsonArray array = new JsonArray();
        for (class_3336 e : entries.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", e.profile.getId().toString());
            o.addProperty("name", e.profile.getName());
            o.addProperty("created", new SimpleDateFormat(DATE).format(e.created));
            o.addProperty("source", e.source);
            o.addProperty("expires", e.expiry == null ? "forever" : new SimpleDateFormat(DATE).format(e.expiry));
            o.addProperty("reason", e.reason);
            array.add(o);
        }
        Files.createDirectories(file.getParent());
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Files.writeString(file, gson.toJson(array));
    }

    private void load() {
        if (!Files.exists(file)) return;
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject o = element.getAsJsonObject();
                GameProfile profile = new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString());
                Date created = new SimpleDateFormat(DATE).parse(o.get("created").getAsString());
                // The saved "expires" text is not read back, so every loaded ban becomes
                // permanent; the game's list parses it, with "forever" meaning none.
                entries.put(profile.getId(), new class_3336(profile, created, o.get("source").getAsString(), null, o.get("reason").getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
