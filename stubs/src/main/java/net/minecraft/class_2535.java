// Stand-in for Minecraft's ClientConnection (class_2535): the client's connection to its server.
package net.minecraft;

import java.net.SocketAddress;

public class class_2535 {
    /** An integrated server's connection is in-memory, so its address is not a network address. */
    private static final SocketAddress LOCAL = new SocketAddress() {
        @Override public String toString() { return "local:integrated"; }
    };

    /** getAddress() */
    public SocketAddress method_10755() { return LOCAL; }
}
