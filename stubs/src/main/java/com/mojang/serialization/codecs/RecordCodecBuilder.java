// Stand-in for DataFixerUpper's RecordCodecBuilder: builds an object from several decoded fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/**
 * Holds only a decoder from a JSON object, whereas DataFixerUpper's builder also keeps a getter
 * and an encoder and works with any DynamicOps format.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder) { this.decoder = decoder; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<JsonObject, F> decoder) {
        return new RecordCodecBuilder<>(decoder);
    }

    /** Reads the value of a builder handed around as an App. */
    public static <F> F decode(App<?, F> builder, JsonObject object) {
        return ((RecordCodecBuilder<?, F>) builder).decoder.apply(object);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        App<Mu<O>, O> built = builder.apply(new Instance<>());
        return MapCodec.of(object -> decode(built, object));
    }

    /** The kind marker of record builders for O. */
    public static final class Mu<O> implements K1 {
    }

    /** Groups fields and gives constant values. */
    public static final class Instance<O> {
        public <A> App<Mu<O>, A> stable(A value) {
            return of(object -> value);
        }

        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> Products.P11<Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5, App<Mu<O>, T6> t6,
                App<Mu<O>, T7> t7, App<Mu<O>, T8> t8, App<Mu<O>, T9> t9, App<Mu<O>, T10> t10, App<Mu<O>, T11> t11) {
            return new Products.P11<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }
    }
}
