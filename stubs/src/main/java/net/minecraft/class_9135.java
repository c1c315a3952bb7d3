// Stand-in for Minecraft's PacketCodecs (class_9135): codecs for plain values and collections.
package net.minecraft;

import java.util.Collection;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Holds only four plain codecs plus the collection and map builders. Each builder writes a VarInt
 * count and then the entries in iteration order, and it reads back that many entries.
 */
public final class class_9135 {
    /** BOOL */
    public static final class_9139<class_2540, Boolean> field_48547 = class_9139.method_56438((v, buf) -> buf.method_52964(v), class_2540::readBoolean);
    /** VAR_INT */
    public static final class_9139<class_2540, Integer> field_48550 = class_9139.method_56438((v, buf) -> buf.method_10804(v), class_2540::method_10816);
    /** INTEGER: four bytes, big-endian. */
    public static final class_9139<class_2540, Integer> field_49675 = class_9139.method_56438((v, buf) -> buf.writeInt(v), class_2540::readInt);
    /** STRING */
    public static final class_9139<class_2540, String> field_48554 = class_9139.method_56438((v, buf) -> buf.method_10814(v), class_2540::method_19772);

    private class_9135() {
    }

    /** collection(factory, elementCodec): the size, then each element. */
    public static <B extends class_2540, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> elementCodec) {
        return class_9139.method_56438((collection, buf) -> {
            buf.method_10804(collection.size());
            for (V v : collection) elementCodec.encode(buf, v);
        }, buf -> {
            int size = buf.method_10816();
            C collection = factory.apply(size);
            for (int i = 0; i < size; i++) collection.add(elementCodec.decode(buf));
            return collection;
        });
    }

    /** map(factory, keyCodec, valueCodec): the size, then each key and value. */
    public static <B extends class_2540, K, V, M extends Map<K, V>> class_9139<B, M> method_56377(IntFunction<? extends M> factory,
            class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec) {
        return class_9139.method_56438((map, buf) -> {
            buf.method_10804(map.size());
            map.forEach((k, v) -> {
                keyCodec.encode(buf, k);
                valueCodec.encode(buf, v);
            });
        }, buf -> {
            int size = buf.method_10816();
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) map.put(keyCodec.decode(buf), valueCodec.decode(buf));
            return map;
        });
    }
}
