// Stand-in for Minecraft's RegistryByteBuf (class_9129): a packet buffer that can also write registry entries.
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129() {
    }

    class_9129(byte[] data) {
        super(data);
    }
}
