// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's end of the connection.
package net.minecraft;

import java.util.UUID;

public class class_634 {
    private final class_2535 connection = new class_2535();
    private final class_3324 serverPlayers;

    class_634(class_3324 serverPlayers) { this.serverPlayers = serverPlayers; }

    /** getPlayerListEntry(uuid): the tab-list entry of an online player. */
    public class_640 method_2871(UUID uuid) {
        class_3222 player = serverPlayers.method_14602(uuid);
        return player == null ? null : new class_640(player.method_7334());
    }

    /** sendCommand(command): the command goes to the server as the local player's. */
    public boolean method_45731(String command) {
        Host.commandFromClient(command);
        return true;
    }

    /** getConnection() */
    public class_2535 method_48296() { return connection; }
}
