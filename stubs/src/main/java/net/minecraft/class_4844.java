// Stand-in for Minecraft's Uuids (class_4844): the packet codec of a UUID.
package net.minecraft;

import java.util.UUID;

public final class class_4844 {
    /** PACKET_CODEC: the two longs, most significant first. */
    public static final class_9139<class_2540, UUID> field_48453 = class_9139.method_56438((uuid, buf) -> {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
    }, buf -> new UUID(buf.readLong(), buf.readLong()));

    private class_4844() {
    }
}
