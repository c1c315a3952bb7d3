// Stand-in for Fabric API's PayloadTypeRegistry: the codec of every payload id, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry("server-to-client");
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry("client-to-server");

    private final String direction;
    private final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) { this.direction = direction; }

    public static PayloadTypeRegistry playS2C() { return S2C; }

    public static PayloadTypeRegistry playC2S() { return C2S; }

    /**
     * Returns nothing here, while Fabric API's register returns the registered type paired with
     * its codec.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered (" + direction + ")");
        }
    }

    /** The codec for an id, or an error naming the direction when none is registered. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<? super class_9129, T> codec(class_8710.class_9154<T> id) {
        class_9139<? super class_9129, ? extends class_8710> codec = codecs.get(id.id());
        if (codec == null) throw new IllegalArgumentException("Payload " + id.id() + " is not registered " + direction);
        return (class_9139<? super class_9129, T>) codec;
    }
}
