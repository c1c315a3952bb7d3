/*
 * Fixes the wire layout shared by the voice client and server. Each datagram has a 41-byte header:
 * a one-byte type, the sender UUID as two longs (most significant first), then x, y and z as
 * doubles. Any remaining bytes are the payload.
 */
package de.ellalor.voice.network;

import java.nio.ByteBuffer;
import java.util.UUID;

public class VoicePacket {
    public static final byte TYPE_AUDIO = 0;
    public static final byte TYPE_PING = 1;
    public static final byte TYPE_AUTH = 2;

    public static final byte TYPE_AUDIO_GROUP = 3;

    // Partner specific (Loudest)
    public static final byte TYPE_AUDIO_PARTNER = 4;

    public byte type;
    public UUID senderUuid;
    public double x, y, z;
    public byte[] data;

    public VoicePacket(byte type, UUID senderUuid, double x, double y, double z, byte[] data) {
        this.type = type;
        this.senderUuid = senderUuid;
        this.x = x;
        this.y = y;
        this.z = z;
        this.data = data;
    }

    /**
     * Reads only the first length bytes, so stale bytes left in a reused receive buffer are
     * ignored. If length is below 41, a buffer underflow exception is thrown. At exactly 41 the
     * payload is empty.
     */
    public static VoicePacket fromBytes(byte[] bytes, int length) {
        ByteBuffer buf = ByteBuffer.wrap(bytes, 0, length);
        byte type = buf.get();
        long mostSig = buf.getLong();
        long leastSig = buf.getLong();
        UUID uuid = new UUID(mostSig, leastSig);
        double x = buf.getDouble();
        double y = buf.getDouble();
        double z = buf.getDouble();
        byte[] data = new byte[buf.remaining()];
        buf.get(data);
        return new VoicePacket(type, uuid, x, y, z, data);
    }

    public byte[] toBytes() {
        // 41 is the header size, 1 + 16 + 24. Example: 100 bytes of payload give a 141-byte array.
        ByteBuffer buf = ByteBuffer.allocate(41 + data.length);
        buf.put(type);
        buf.putLong(senderUuid.getMostSignificantBits());
        buf.putLong(senderUuid.getLeastSignificantBits());
        buf.putDouble(x);
        buf.putDouble(y);
        buf.putDouble(z);
        buf.put(data);
        return buf.array();
    }
}
