// Stand-in for DataFixerUpper's Products: the grouped fields of a record codec.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function11;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public interface Products {
    /** One field. */
    final class P1<F extends K1, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) { this.t1 = t1; }

        /**
         * The instance argument is ignored, whereas in DataFixerUpper it is the Applicative that
         * maps the fields; here each field is decoded straight from one JSON object.
         */
        public <R> App<F, R> apply(Object instance, Function<T1, R> function) {
            return wrap(object -> function.apply(RecordCodecBuilder.decode(t1, object)));
        }

        public <R> App<F, R> apply(Object instance, App<F, Function<T1, R>> function) {
            return wrap(object -> RecordCodecBuilder.decode(function, object).apply(RecordCodecBuilder.decode(t1, object)));
        }
    }

    /** Eleven fields. */
    final class P11<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> {
        private final App<F, ?>[] fields;

        @SafeVarargs
        public P11(App<F, ?>... fields) { this.fields = fields; }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> function) {
            return wrap(object -> {
                Object[] v = new Object[fields.length];
                for (int i = 0; i < v.length; i++) v[i] = RecordCodecBuilder.decode(fields[i], object);
                return function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6],
                        (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10]);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static <F extends K1, R> App<F, R> wrap(Function<JsonObject, R> decoder) {
        return (App<F, R>) (App<?, R>) RecordCodecBuilder.of(decoder);
    }
}
