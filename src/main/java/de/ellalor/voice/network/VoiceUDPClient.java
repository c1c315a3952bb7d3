/*
 * Runs one client-side UDP voice connection on its own thread. The constructor resolves the server
 * and creates an AudioPlayer. run opens the socket, starts the player, sends the auth, then
 * receives until stopped. Each incoming audio datagram is parsed with VoicePacket.fromBytes and
 * handed to the player with a playback position. sendAudio is called from other threads and sends
 * the local player's audio through the same socket.
 */
package de.ellalor.voice.network;

import de.ellalor.voice.audio.AudioPlayer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_310;

/**
 * One thread per voice connection. It sends an auth packet, again after each second in which nothing
 * came, and receives until stopClient closes the socket or an exception ends the loop.
 */
public class VoiceUDPClient extends Thread {
    private DatagramSocket socket;
    /**
     * Set true only after run has opened the socket, so sendAudio drops audio before that point
     * and again after stopClient.
     */
    private boolean running = false;
    private InetAddress serverAddress;
    /**
     * The constructor always replaces this default with its port argument.
     */
    private int serverPort = 24454;
    private final UUID playerUuid;
    private final UUID secret;
    
    private final AudioPlayer audioPlayer;

    /**
     * If the host name cannot be resolved, the exception is printed and serverAddress stays null,
     * but the object is still built.
     */
    public VoiceUDPClient(UUID playerUuid, String serverIp, int port, UUID secret) {
        this.playerUuid = playerUuid;
        this.secret = secret;
        this.serverPort = port;
        try {
            this.serverAddress = InetAddress.getByName(serverIp);
        } catch (Exception e) { e.printStackTrace(); }
        
        this.audioPlayer = new AudioPlayer();
    }

    @Override
    public void run() {
        try {
            // Bound to a port chosen by the system. The server records the address and port the
            // auth came from and only accepts audio from that exact endpoint, so every send must
            // go through this one socket.
            socket = new DatagramSocket();
            running = true;
            audioPlayer.start(); 

            // The secret is packed as two big-endian longs, most significant first, which is the
            // order the server reads it back in.
            ByteBuffer secretBuf = ByteBuffer.allocate(16);
            secretBuf.putLong(secret.getMostSignificantBits());
            secretBuf.putLong(secret.getLeastSignificantBits());
            
            System.out.println("[VoiceClient] Sending UDP Auth to " + serverAddress + ":" + serverPort);
            VoicePacket auth = new VoicePacket(VoicePacket.TYPE_AUTH, playerUuid, 0, 0, 0, secretBuf.array());
            sendPacket(auth);
            // The server does not answer an auth, and one lost, sent before the server listened or
            // to a restarted server would leave this client unregistered: a quiet second sends it again.
            socket.setSoTimeout(1000);

            // The buffer is reused for every receive, and datagrams longer than 4096 bytes are
            // truncated to fit.
            byte[] buffer = new byte[4096];
            while (running) {
                // A fresh packet is needed on each pass because receive shrinks a packet's length
                // to the size of the last datagram.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    sendPacket(auth);
                    continue;
                }
                System.out.println("[VoiceClient] Got UDP packet from " + packet.getAddress() + ":" + packet.getPort());
                handlePacket(packet);
            }
        } catch (Exception e) {
            // Closing the socket from stopClient makes receive throw, so a normal stop also ends
            // up here before the finally block.
            e.printStackTrace();
        } finally {
            if (socket != null && !socket.isClosed()) socket.close();
            audioPlayer.stopPlaying();
        }
    }

    /**
     * Ping, auth and unknown types are ignored. Parse errors, such as a datagram shorter than 41
     * bytes, are printed and dropped.
     */
    private void handlePacket(DatagramPacket datagram) {
        try {
            VoicePacket packet = VoicePacket.fromBytes(datagram.getData(), datagram.getLength());
            if (packet.type == VoicePacket.TYPE_AUDIO 
                || packet.type == VoicePacket.TYPE_AUDIO_GROUP 
                || packet.type == VoicePacket.TYPE_AUDIO_PARTNER) {
                
                // Partner audio plays at 1.2 and normal and group audio play at 1.0.
                float baseVolume = 1.0f; 
                // Normal audio keeps the coordinates the server copied from the speaker's packet.
                double x = packet.x;
                double y = packet.y;
                double z = packet.z;

                // Partner and group audio play at the listener's own position
                if (packet.type == VoicePacket.TYPE_AUDIO_PARTNER) {
                    baseVolume = 1.2f; 
                    // If field_1724 is null, the coordinates from the packet are used instead.
                    class_310 client = class_310.method_1551();
                    if (client.field_1724 != null) {
                        x = client.field_1724.method_23317();
                        y = client.field_1724.method_23318();
                        z = client.field_1724.method_23321();
                    }
                }
                else if (packet.type == VoicePacket.TYPE_AUDIO_GROUP) {
                    class_310 client = class_310.method_1551();
                    if (client.field_1724 != null) {
                        x = client.field_1724.method_23317();
                        y = client.field_1724.method_23318();
                        z = client.field_1724.method_23321();
                    }
                }

                // Called on this receive thread.
                audioPlayer.addAudio(packet.senderUuid, packet.data, baseVolume, x, y, z);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Audio is tagged with the local player's position, or 0, 0, 0 when field_1724 is null. The
     * server forwards these coordinates to listeners.
     */
    public void sendAudio(byte[] opusData) {
        if (!running) return;
        
        double x = 0, y = 0, z = 0;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            x = client.field_1724.method_23317();
            y = client.field_1724.method_23318();
            z = client.field_1724.method_23321();
        }

        sendPacket(new VoicePacket(VoicePacket.TYPE_AUDIO, playerUuid, x, y, z, opusData));
    }

    /**
     * Used by the receive thread for auth and by callers of sendAudio. Failures, for example on a
     * closed socket, are printed and not thrown.
     */
    private void sendPacket(VoicePacket packet) {
        try {
            byte[] data = packet.toBytes();
            DatagramPacket datagram = new DatagramPacket(data, data.length, serverAddress, serverPort);
            System.out.println("[VoiceClient] Sending UDP packet type " + packet.type + " to " + serverAddress + ":" + serverPort);
            socket.send(datagram);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Closing the socket unblocks receive in run. stopPlaying is called here and again in run's
     * finally block.
     */
    public void stopClient() {
        running = false;
        if (socket != null) socket.close();
        audioPlayer.stopPlaying();
    }
}
