// Stand-in host part: English names for translation keys, from the loaded mods' en_us.json files.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

final class Language {
    private static Map<String, String> entries;
    static final java.util.List<String> NAMESPACES = new java.util.ArrayList<>(java.util.List.of("minecraft"));

    private Language() {
    }

    /**
     * Keys from every assets/NAMESPACE/lang/en_us.json on the class path. A key without an entry
     * reads as its last part in title case ("item.minecraft.diamond_sword" gives "Diamond Sword"),
     * which stands in for the game's own language file.
     */
    static synchronized String translate(String key) {
        if (entries == null) load();
        String value = entries.get(key);
        if (value != null) return value;
        String last = key.substring(key.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder();
        for (String word : last.split("_")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    private static void load() {
        entries = new HashMap<>();
        try {
            for (String ns : NAMESPACES) {
                Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (InputStreamReader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                        json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
    }
}
