/*
 * Runs integration tests of the UDP voice server. withFreePort makes a temp run folder whose
 * config names a free port. RemoteClient plays a non-local player over loopback, speaking
 * VoicePacket directly. The main test drives a HostRun.Session step by step, awaiting log lines
 * between commands. It checks auth, then relaying by distance, by group and by partner, then what
 * changes once a player leaves. The last test checks startup on the configured port, an admin
 * restart, the operator check and the defaults written to the config.
 */
package de.ellalor.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;
import de.ellalor.voice.network.VoicePacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;

import org.junit.jupiter.api.Test;

class VoiceServerTest {
    /**
     * Builds the name-based offline-mode player id from "OfflinePlayer:" plus the name, which the
     * awaited log lines expect.
     */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A run folder whose voice config uses a free UDP port. */
    static Path withFreePort() throws Exception {
        int port;
        // A socket bound without a port gets a free one from the OS; closing it releases that port
        // so the server can bind it.
        try (DatagramSocket probe = new DatagramSocket()) {
            port = probe.getLocalPort();
        }
        Path dir = Files.createTempDirectory("voice");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/ellalor_voice.json"), "{\"voicePort\": " + port + "}");
        return dir;
    }

    /** A plain UDP client for a player other than the local one, speaking the mod's packet layout. */
    private static final class RemoteClient implements AutoCloseable {
        final DatagramSocket socket = new DatagramSocket();
        final UUID player;
        final int port;

        RemoteClient(UUID player, int port) throws Exception {
            this.player = player;
            this.port = port;
            // Without the timeout, receive would block for good and nextTypeFrom could never reach
            // its deadline.
            socket.setSoTimeout(300);
        }

        void send(byte type, byte[] data) throws Exception {
            byte[] bytes = new VoicePacket(type, player, 0, 0, 0, data).toBytes();
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), port));
        }

        void auth(UUID secret) throws Exception {
            send(VoicePacket.TYPE_AUTH, ByteBuffer.allocate(16).putLong(secret.getMostSignificantBits())
                    .putLong(secret.getLeastSignificantBits()).array());
        }

        /** The type of a packet relayed from the sender after the last change settled (200 ms); -1 if none comes. */
        int nextTypeFrom(UUID sender) throws Exception {
            // Packets read in the first 200 ms are discarded, so audio queued before the last
            // state change is not counted. Called at time t, it accepts packets only after t+200
            // and gives up at t+1700.
            long settled = System.currentTimeMillis() + 200;
            long end = settled + 1500;
            byte[] buffer = new byte[4096];
            while (System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                VoicePacket p = VoicePacket.fromBytes(packet.getData(), packet.getLength());
                // Packets from other senders are read and dropped, and the loop keeps going.
                if (System.currentTimeMillis() > settled && p.senderUuid.equals(sender)) return p.type;
            }
            return -1;
        }

        @Override public void close() { socket.close(); }
    }

    @Test
    void theServerRelaysByPartnerGroupAndDistanceAndChecksEveryAuth() throws Exception {
        Path dir = withFreePort();
        // The run uses this property as the local microphone input, so the local client Alice has
        // audio to send; it is cleared in finally so later tests don't inherit it.
        System.setProperty("standin.mic", "tone:440:0.2");
        try (HostRun.Session host = new HostRun.Session(dir)) {
            // The port is taken from the server's startup log line, not from the config.
            int port = Integer.parseInt(host.await("Listening on UDP port (\\d+)").group(1));
            host.send("client Alice\njoin Alice op\njoin Bob\njoin Carol\ntick 2");
            host.await("Auth SUCCESS for UUID " + uuid("Alice"));
            // The regex captures the secret sent to each player with the server port. Each remote
            // client must later auth with exactly that value.
            Matcher bobSecret = host.await("\\[payload -> Bob\\] ellalor:voice_secret VoiceSecretPayload\\[secret=([0-9a-f-]+), port=" + port + "\\]");
            Matcher carolSecret = host.await("\\[payload -> Carol\\] ellalor:voice_secret VoiceSecretPayload\\[secret=([0-9a-f-]+), port=" + port + "\\]");
            try (RemoteClient bob = new RemoteClient(uuid("Bob"), port); RemoteClient carol = new RemoteClient(uuid("Carol"), port)) {
                bob.auth(UUID.randomUUID());
                host.await("Auth FAILED for UUID " + uuid("Bob"));
                assertEquals(-1, bob.nextTypeFrom(uuid("Alice")), "nothing reaches an unauthenticated client");
                // This audio comes before any valid auth. The check below that the local client
                // logged no received packet shows it was not relayed.
                bob.send(VoicePacket.TYPE_AUDIO, new byte[] {1, 2, 3});
                bob.auth(UUID.fromString(bobSecret.group(1)));
                carol.auth(UUID.fromString(carolSecret.group(1)));
                host.await("Auth SUCCESS for UUID " + uuid("Carol"));
                assertFalse(host.output().contains("[VoiceClient] Got UDP packet"), "nothing came back to the local sender");

                assertEquals(VoicePacket.TYPE_AUDIO, bob.nextTypeFrom(uuid("Alice")), "players close by hear each other");
                // Carol moves to x 100, beyond the 48 the last test shows as the default
                // voiceRange, so only group routing can reach her.
                host.send("move Carol 100 65 0.5\nAlice: /legenden voice group create crew\nAlice: /legenden voice group join crew\nCarol: /legenden voice group join crew");
                // (?s) lets the pattern span lines, so this waits for both Alice's and Carol's
                // join confirmations.
                host.await("(?s)Joined Voice Group 'crew'.*Joined Voice Group 'crew'.");
                assertEquals(VoicePacket.TYPE_AUDIO_GROUP, carol.nextTypeFrom(uuid("Alice")), "group members hear at any distance");
                host.send("Carol: /legenden voice group leave");
                host.await("Left Voice Group.");
                assertEquals(-1, carol.nextTypeFrom(uuid("Alice")), "too far, and no longer in the group");
                // Bob moves to x 300 and Carol is at x 100, so neither is in range. Audio that
                // still reaches the linked player proves partner routing. The kill-and-respawn
                // cycle is what leads the host to link Alice to a partner.
                host.send("kill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\nmove Bob 300 65 0.5");
                host.await("You have been linked to (Bob|Carol)!");
                // Either player may be linked, so the receiving client is picked from the message.
                RemoteClient partner = host.output().contains("linked to Bob!") ? bob : carol;
                assertEquals(VoicePacket.TYPE_AUDIO_PARTNER, partner.nextTypeFrom(uuid("Alice")), "the partner hears at any distance");

                // Bob is back in range and already authenticated, so his audio must now reach the
                // local client, unlike the refused packet earlier.
                host.send("move Bob 1 65 0.5");
                host.await("> move Bob 1 65 0.5");
                bob.send(VoicePacket.TYPE_AUDIO, new byte[] {1, 2, 3});
                host.await("\\[VoiceClient\\] Got UDP packet from");
                // Bob joins Alice's group just before leaving the game, so the final check is
                // about leaving and not about distance.
                host.send("Bob: /legenden voice group join crew");
                host.await("(?s)> Bob: /legenden voice group join crew\n.*Joined Voice Group 'crew'.");
                host.send("leave Bob");
                host.await("Bob left the game");
                // Bob's old secret is refused once he has left, and (?s) makes sure the failure is
                // logged after the leave.
                bob.auth(UUID.fromString(bobSecret.group(1)));
                host.await("(?s)Bob left the game.*Auth FAILED for UUID " + uuid("Bob"));
                assertEquals(-1, bob.nextTypeFrom(uuid("Alice")), "a player who left hears the group no more");
            }
        } finally {
            System.clearProperty("standin.mic");
        }
    }

    @Test
    void theServerStartsOnTheConfiguredPortAndRestarts() throws Exception {
        // The folder has no config, so the server writes the defaults, and the port is read back
        // from that file.
        Path dir = Files.createTempDirectory("voice");
        String out = HostRun.runIn(dir, "join Alice op\njoin Bob\nAlice: /legenden voice admin debug\nAlice: /legenden voice admin restart\n"
                + "wait 300\nBob: /legenden voice admin debug\n");
        String port = Files.readString(dir.resolve("config/ellalor_voice.json")).replaceAll("(?s).*\"voicePort\": (\\d+).*", "$1");
        assertTrue(out.contains("[VoiceServer] SUCCESS! Listening on UDP port " + port), out);
        assertTrue(out.contains("[chat -> Alice] Voice Server Running: true"));
        assertTrue(out.contains("[chat -> Alice] Voice Server Restarted."));
        // split with -1 keeps a trailing empty piece, so pieces minus one counts occurrences; two
        // means the server bound once at start and once after the restart.
        assertEquals(2, out.split("Listening on UDP port " + port, -1).length - 1, "bound again after the restart");
        // Bob joined without op, so the admin branch is not available to him and parsing fails.
        assertTrue(out.contains("[error -> Bob] Incorrect argument for command"));
        assertTrue(Files.readString(dir.resolve("config/ellalor_voice.json")).contains("\"voiceRange\": 48"), "defaults are written");
    }
}
