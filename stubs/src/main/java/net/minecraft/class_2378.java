// Stand-in for Minecraft's Registry (class_2378): ids mapped to objects both ways.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();

    class_2378(String name) { this.name = name; }

    /** register(registry, id, entry) */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + registry.name);
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** getId(entry): null when the entry is not registered. */
    public class_2960 method_10221(T entry) { return ids.get(entry); }

    /** get(id): null when nothing is registered under the id. */
    public T method_10223(class_2960 id) { return id == null ? null : byId.get(id); }

    Map<class_2960, T> entries() { return byId; }
}
