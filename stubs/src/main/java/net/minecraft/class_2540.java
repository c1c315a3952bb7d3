// Stand-in for Minecraft's PacketByteBuf (class_2540): bytes written and read in packet order.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes;
    private int writeIndex;
    private int readIndex;

    class_2540() {
        this.bytes = new byte[64];
    }

    class_2540(byte[] data) {
        this.bytes = data.clone();
        this.writeIndex = data.length;
    }

    byte[] toByteArray() { return Arrays.copyOf(bytes, writeIndex); }

    int readableBytes() { return writeIndex - readIndex; }

    void writeByte(int b) {
        if (writeIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writeIndex++] = (byte) b;
    }

    byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("Packet ended early at byte " + readIndex);
        return bytes[readIndex++];
    }

    void writeLong(long value) { for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift)); }

    long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | (readByte() & 0xFF);
        return value;
    }

    void writeInt(int value) { for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift); }

    int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | (readByte() & 0xFF);
        return value;
    }

    /** writeBoolean(value) */
    public class_2540 method_52964(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    /** writeVarInt(value): seven bits a byte, low bits first. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt() */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeVarLong(value) */
    public class_2540 method_10791(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    /** readVarLong() */
    public long method_10792() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeString(text): its UTF-8 length, then the bytes. */
    public class_2540 method_10814(String text) {
        // Writes text of any length, while Minecraft's writeString throws for text over 32767
        // characters.
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte b : utf8) writeByte(b);
        return this;
    }

    /** readString() */
    public String method_19772() {
        int length = method_10816();
        // Checks only the bytes left, while Minecraft's readString also throws for a string over
        // its maximum length.
        if (length < 0 || length > readableBytes()) throw new IllegalStateException("Bad string length " + length);
        String text = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return text;
    }
}
