// Stand-in for DataFixerUpper's MapCodec: reads a value from the keys of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject object);

    public static <A> MapCodec<A> of(Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override public A decode(JsonObject object) { return decoder.apply(object); }
        };
    }

    /** A codec that reads nothing and always gives a new value from the supplier. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return of(object -> value.get());
    }

    /** One field of a record codec; the getter is how the owner would write it back. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(this::decode);
    }
}
