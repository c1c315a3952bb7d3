// Stand-in for DataFixerUpper's Codec: reads a value from JSON data.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@FunctionalInterface
public interface Codec<A> {
    A decode(JsonElement json);

    /** The value stored under one key of an object. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((JsonObject object) -> {
            JsonElement value = object.get(name);
            if (value == null) throw new IllegalArgumentException("No key " + name + " in " + object);
            return decode(value);
        });
    }
}
