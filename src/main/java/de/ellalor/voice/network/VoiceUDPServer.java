/*
 * Relays voice on one server thread. run binds the port from VoiceManager and handles each
 * datagram in turn. An auth with a valid secret registers the sender UUID with the address and
 * port it came from. Audio from a registered endpoint is sent to every other registered client as
 * a partner, group or proximity packet. removeClient and stopServer are called from other threads,
 * which is why the client table is a concurrent map.
 */
package de.ellalor.voice.network;

import de.ellalor.voice.VoiceGroupManager;
import de.ellalor.voice.VoiceManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class VoiceUDPServer extends Thread {
    private DatagramSocket socket;
    private boolean running = false;
    /**
     * Keyed by player UUID. A later valid auth replaces the stored endpoint, so a client that
     * reconnects from a new port takes over its entry.
     */
    private final Map<UUID, ClientConnection> clients = new ConcurrentHashMap<>();

    public VoiceUDPServer() {
        super("VoiceUDPServer");
    }

    @Override
    public void run() {
        // The port is read once per run, so a new port takes effect only after a restart.
        int port = VoiceManager.getInstance().getVoicePort();
        try {
            System.out.println("[VoiceServer] Attempting to bind UDP port " + port + "...");
            socket = new DatagramSocket(port);
            running = true;
            System.out.println("[VoiceServer] SUCCESS! Listening on UDP port " + port);
            
            try {
                InetAddress localhost = InetAddress.getLocalHost();
                System.out.println("[VoiceServer] Server Host IP: " + localhost.getHostAddress());
            } catch (Exception ignored) {}

            byte[] buffer = new byte[4096];
            while (running) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                handlePacket(packet);
            }
        } catch (Exception e) {
            // Any exception ends the loop, including the one receive throws when stopServer closes
            // the socket.
            System.err.println("[VoiceServer] CRITICAL FAILURE: Could not bind port " + VoiceManager.getInstance().getVoicePort());
            e.printStackTrace();
            running = false;
        } finally {
            if (socket != null && !socket.isClosed()) socket.close();
        }
    }

    private void handlePacket(DatagramPacket datagram) {
        try {
            VoicePacket packet = VoicePacket.fromBytes(datagram.getData(), datagram.getLength());

            // Payload bytes past the first 16 are ignored, and a payload shorter than 16 is
            // silently dropped. Auth packets always return here and are never relayed.
            if (packet.type == VoicePacket.TYPE_AUTH) {
                ByteBuffer buf = ByteBuffer.wrap(packet.data);
                if (buf.remaining() >= 16) {
                    UUID secret = new UUID(buf.getLong(), buf.getLong());
                    if (VoiceManager.getInstance().validateSecret(packet.senderUuid, secret)) {
                        clients.put(packet.senderUuid, new ClientConnection(datagram.getAddress(), datagram.getPort()));
                        System.out.println("[VoiceServer] Auth SUCCESS for UUID " + packet.senderUuid + " (" + datagram.getAddress() + ":" + datagram.getPort() + ")");
                    } else {
                        System.err.println("[VoiceServer] Auth FAILED for UUID " + packet.senderUuid + " - Invalid Secret!");
                    }
                }
                return;
            }

            // Audio is relayed only when the UUID is registered and the datagram's source address
            // and port equal those from its auth. A packet claiming another player's UUID from a
            // different endpoint is therefore dropped. Registered non-audio packets are ignored.
            ClientConnection known = clients.get(packet.senderUuid);
            if (known != null
                    && known.address.equals(datagram.getAddress())
                    && known.port == datagram.getPort()) {
                if (packet.type == VoicePacket.TYPE_AUDIO) {
                    processAudioPacket(packet);
                }
            }
        } catch (Exception e) {
            // Only the message is logged. The bad datagram is dropped and the receive loop goes
            // on.
            System.err.println("[VoiceServer] Error handling packet: " + e.getMessage());
        }
    }

    private void processAudioPacket(VoicePacket packet) {
        // Squared distances are compared so no square root is needed. Example: range 32 gives
        // 1024.
        int range = VoiceManager.getInstance().getVoiceRange();
        double maxDistSq = range * range;
        VoiceGroupManager groupManager = VoiceGroupManager.getInstance();

        // The map's iterator tolerates auths and removals happening during the loop.
        for (Map.Entry<UUID, ClientConnection> entry : clients.entrySet()) {
            UUID receiverUuid = entry.getKey();
            if (receiverUuid.equals(packet.senderUuid)) continue;

            // Gives each receiver at most one copy, with partner taking priority over group and
            // group over proximity.
            boolean sent = false;

            // === 1. PARTNER CHECK (Loudest) ===
            // If they are linked, send TYPE_AUDIO_PARTNER regardless of distance
            if (VoiceManager.getInstance().areLinked(packet.senderUuid, receiverUuid)) {
                // Re-wrap packet as Partner packet (receiver plays it at its own position)
                VoicePacket partnerPacket = new VoicePacket(VoicePacket.TYPE_AUDIO_PARTNER, packet.senderUuid, packet.x, packet.y, packet.z, packet.data);
                ClientConnection conn = entry.getValue();
                sendTo(partnerPacket, conn.address, conn.port);
                sent = true;
            }

            // === 2. GROUP CHECK ===
            // If groupmates, send TYPE_AUDIO_GROUP
            if (!sent && groupManager.areInSameGroup(packet.senderUuid, receiverUuid)) {
                // Group audio ignores distance.
                VoicePacket groupPacket = new VoicePacket(VoicePacket.TYPE_AUDIO_GROUP, packet.senderUuid, packet.x, packet.y, packet.z, packet.data);
                ClientConnection conn = entry.getValue();
                sendTo(groupPacket, conn.address, conn.port);
                sent = true;
            }

            // === 3. NORMAL PROXIMITY CHECK ===
            if (!sent) {
                // Proximity needs a server and needs both UUIDs to resolve to non-null players
                // whose method_37908 chain values compare equal.
                MinecraftServer server = VoiceManager.getInstance().getServer();
                if (server != null) {
                    class_3222 receiver = server.method_3760().method_14602(receiverUuid);
                    class_3222 sender = server.method_3760().method_14602(packet.senderUuid);

                    if (receiver != null && sender != null) {
                        if (receiver.method_37908().method_27983().method_29177().equals(sender.method_37908().method_27983().method_29177())) {
                            // Distance uses the players' server-side positions, not the packet
                            // coordinates, which are only passed on for playback. Example: with
                            // range 32, players 30 apart give 900, which is within 1024 and is
                            // sent, while 33 apart gives 1089, which is dropped.
                            double distSq = receiver.method_19538().method_1025(sender.method_19538());
                            if (distSq <= maxDistSq) {
                                ClientConnection conn = entry.getValue();
                                VoicePacket normalPacket = new VoicePacket(VoicePacket.TYPE_AUDIO, packet.senderUuid, packet.x, packet.y, packet.z, packet.data);
                                sendTo(normalPacket, conn.address, conn.port);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A failed send is printed and the caller carries on with the remaining receivers.
     */
    private void sendTo(VoicePacket packet, InetAddress address, int port) {
        try {
            byte[] data = packet.toBytes();
            DatagramPacket datagram = new DatagramPacket(data, data.length, address, port);
            socket.send(datagram);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** A player who left is no longer sent audio, and their audio is dropped until they auth again. */
    public void removeClient(UUID player) {
        clients.remove(player);
    }

    /**
     * Closing the socket unblocks receive in run so the thread can exit. The port is only free once
     * that thread has left receive, so this waits for it; a restart can then bind the port again.
     */
    public void stopServer() {
        running = false;
        if (socket != null) socket.close();
        try { join(1000); } catch (InterruptedException ignored) { Thread.currentThread().interrupt(); }
    }

    /**
     * The endpoint from the last successful auth. Incoming audio must match both the address and
     * the port.
     */
    private static class ClientConnection {
        InetAddress address;
        int port;
        public ClientConnection(InetAddress address, int port) {
            this.address = address;
            this.port = port;
        }
    }
}
