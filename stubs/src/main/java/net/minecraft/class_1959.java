// Stand-in for Minecraft's Biome (class_1959): a biome, known here only by its id.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

public final class class_1959 {
    private static final Map<class_2960, class_6880<class_1959>> BIOMES = new HashMap<>();

    /** REGISTRY_CODEC: a biome id resolved to the registered biome's holder. */
    public static final Codec<class_6880<class_1959>> field_24677 = json -> holder(class_2960.method_12829(json.getAsString()));

    private class_1959() {
    }

    /** The world's biome registry: one holder per id, made when the id is first named. */
    static synchronized class_6880<class_1959> holder(class_2960 id) {
        if (id == null) throw new IllegalArgumentException("Not a valid biome id");
        return BIOMES.computeIfAbsent(id, key -> new class_6880.class_6883<>(key, new class_1959()));
    }
}
