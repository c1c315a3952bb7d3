package de.ellalor.voice.audio;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Per-sender jitter buffer. addPacket runs on the caller's thread and getNextFrame on the playback
 * thread.
 */
public class AudioStream {
    private final OpusCodecs codecs;
    // Decoded PCM frames waiting for playback
    private final ConcurrentLinkedQueue<short[]> buffer = new ConcurrentLinkedQueue<>();
    private long lastUpdate;
    private float volume = 1.0f;
    private volatile boolean isBuffering = true;
    private static final int JITTER_BUFFER_SIZE = 6; // ~120ms latency for smoother playback

    private double x, y, z;
    private long lastPosUpdate;

    public AudioStream() {
        // Each sender owns its own codec, so decoding state is never shared between streams.
        this.codecs = new OpusCodecs();
        this.lastUpdate = System.currentTimeMillis();
    }

    public void addPacket(byte[] opusData, float volume, double x, double y, double z) {
        // Refreshed even when decoding yields nothing, which keeps the stream from being counted
        // dead.
        this.lastUpdate = System.currentTimeMillis();
        this.volume = volume;
        this.x = x;
        this.y = y;
        this.z = z;
        this.lastPosUpdate = System.currentTimeMillis();

        short[] pcm = codecs.decode(opusData);
        if (pcm != null && pcm.length > 0) {
            buffer.offer(pcm);

            // Check if we crossed the threshold to start playback
            if (isBuffering && buffer.size() >= JITTER_BUFFER_SIZE) {
                isBuffering = false;
                System.out.println("[AudioStream] Buffering complete, starting playback.");
            }
        }
    }

    public short[] getNextFrame() {
        if (isBuffering) {
            return null; // Wait until we have enough data
        }

        // Safety: If buffer gets huge (>50 packets = ~1s lag), skip ahead to
        // JITTER_BUFFER_SIZE
        if (buffer.size() > 50) {
            System.out.println("[AudioStream] Buffer too large (" + buffer.size() + "), skipping old frames.");
            while (buffer.size() > JITTER_BUFFER_SIZE) {
                buffer.poll();
            }
        }

        short[] frame = buffer.poll();
        if (frame == null) {
            // Buffer underrun, start buffering again to stabilize
            isBuffering = true;
            return null;
        }
        return frame;
    }

    public int getBufferSize() {
        return buffer.size();
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    public float getVolume() {
        return volume;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public boolean isDead() {
        // Consider stream dead if no packets for 5 seconds (Disconnected)
        return System.currentTimeMillis() - lastUpdate > 5000;
    }
}
