// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the server's end of a player's connection.
package net.minecraft;

public class class_3244 {
    /** player */ public class_3222 field_14140;

    class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** getPlayer() */
    public class_3222 method_32311() { return field_14140; }

    /** sendPacket(packet) */
    public void method_14364(class_2596 packet) { Host.packet(field_14140, packet); }

    /** disconnect(reason) */
    public void method_52396(class_2561 reason) { Host.disconnect(field_14140, reason); }
}
