/*
 * Mixes incoming voice from several senders into one 48 kHz, 16-bit stereo output line on a
 * dedicated thread. Other threads call addAudio, which feeds each sender's packets into that
 * sender's AudioStream and stamps its last activity time. Each cycle, run pulls at most one
 * decoded frame per stream and scales it by distance and left/right pan relative to the position
 * and yaw read from client.field_1724; it then sums everything into int buffers, clamps to 16 bits
 * and writes 20 ms of audio. A change made through setSpeaker makes run close the line and reopen
 * it on the new device, and stopPlaying ends the loop.
 */
package de.ellalor.voice.audio;

import de.ellalor.voice.VoiceManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import net.minecraft.class_310;

public class AudioPlayer extends Thread {
    /**
     * Opened, written and closed only by the run thread, and reset to null in run's finally block
     * so each pass opens a fresh line.
     */
    private SourceDataLine speaker;
    private volatile boolean running = false;

    /**
     * One stream per sender UUID; a concurrent map because addAudio inserts from other threads
     * while run iterates and removes dead streams.
     */
    private final Map<UUID, AudioStream> streams = new ConcurrentHashMap<>();
    /**
     * Time of each sender's last packet in epoch milliseconds, written by addAudio and read by
     * getActiveSpeakers, independent of whether the sender's stream still exists.
     */
    private final Map<UUID, Long> lastActivity = new ConcurrentHashMap<>();
    // Audio mixing works on 16-bit Stereo (interleaved)
    // 960 samples frame size from Opus
    private static final int FRAME_SIZE = 960;

    // Output Device Management
    private volatile Mixer.Info currentSpeakerInfo = null;

    public AudioPlayer() {
        super("VoiceAudioPlayer");
        setPriority(Thread.MAX_PRIORITY); // Give audio thread high priority
    }

    /**
     * Creates the sender's stream on its first packet; a stream dropped as dead is recreated here
     * on the next packet and starts buffering again. Volume and position travel with every packet,
     * so the stream always plays with the latest values.
     */
    public void addAudio(UUID uuid, byte[] opusData, float baseVolume, double x, double y, double z) {
        streams.computeIfAbsent(uuid, k -> new AudioStream()).addPacket(opusData, baseVolume, x, y, z);
        lastActivity.put(uuid, System.currentTimeMillis());
    }

    /**
     * Only stores the choice; at the top of its next 20 ms cycle the run loop sees the change,
     * leaves the inner loop and reopens on this mixer, or on the default line when null.
     */
    public void setSpeaker(Mixer.Info mixerInfo) {
        this.currentSpeakerInfo = mixerInfo;
    }

    /** The chosen speaker, or null for the system default. */
    public Mixer.Info getSpeaker() {
        return currentSpeakerInfo;
    }

    /**
     * Lists every mixer that can supply a SourceDataLine; a mixer that throws while being queried
     * is skipped, and a failure enumerating the mixers returns an empty list.
     */
    public static List<Mixer.Info> getAvailableSpeakers() {
        List<Mixer.Info> speakers = new ArrayList<>();
        try {
            Line.Info sourceLineInfo = new Line.Info(SourceDataLine.class);

            for (Mixer.Info info : AudioSystem.getMixerInfo()) {
                try {
                    Mixer mixer = AudioSystem.getMixer(info);
                    if (mixer.isLineSupported(sourceLineInfo)) {
                        speakers.add(info);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speakers;
    }

    @Override
    public void run() {
        running = true;

        // SourceDataLine for stereo output
        // We will output in Stereo Interleaved
        AudioFormat format = new AudioFormat(48000, 16, 2, true, false);

        // The device this pass opened; the inner loop keeps running only while the live field
        // still equals it.
        Mixer.Info activeSpeakerInfo = null;

        while (running) {
            try {
                // Read once, so the line that is opened and the inner loop's comparison use the
                // same value even if setSpeaker runs in between.
                activeSpeakerInfo = currentSpeakerInfo;

                if (activeSpeakerInfo != null) {
                    Mixer mixer = AudioSystem.getMixer(activeSpeakerInfo);
                    // A chosen mixer that cannot give this format throws here, which lands in the
                    // catch block, waits one second and tries again.
                    speaker = (SourceDataLine) mixer.getLine(new DataLine.Info(SourceDataLine.class, format));
                } else {
                    DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
                    // For the default device the format is checked first; an unsupported format
                    // waits two seconds and retries the outer loop instead of throwing.
                    if (!AudioSystem.isLineSupported(info)) {
                        System.err.println("[VoiceChat] Default speaker not supported, retrying...");
                        Thread.sleep(2000);
                        continue;
                    }
                    speaker = (SourceDataLine) AudioSystem.getLine(info);
                }

                // 960 × 2 × 20 = 38400 bytes; at 48000 frames/s × 4 bytes per stereo frame =
                // 192000 bytes/s, that is 200 ms.
                speaker.open(format, FRAME_SIZE * 2 * 20); // 200ms buffer
                speaker.start();

                System.out.println("[VoiceChat] 3D Speaker started with 200ms buffer: "
                        + (activeSpeakerInfo != null ? activeSpeakerInfo.getName() : "Default"));

                // Inner loop with stereo mixing buffers
                byte[] outputBuffer = new byte[FRAME_SIZE * 2 * 2]; // 2 bytes/sample * 2 channels

                // One int per output sample per channel, so sums from many streams can exceed 16
                // bits before being clamped at output.
                int[] mixBufferL = new int[FRAME_SIZE];
                int[] mixBufferR = new int[FRAME_SIZE];

                // Objects.equals lets a null (default device) selection compare equal to itself;
                // any change ends this loop, the finally block closes the line and the outer loop
                // reopens.
                while (running && Objects.equals(currentSpeakerInfo, activeSpeakerInfo)) {
                    // Reset mix buffers
                    for (int i = 0; i < FRAME_SIZE; i++) {
                        mixBufferL[i] = 0;
                        mixBufferR[i] = 0;
                    }

                    // Drops streams that received no packet for over five seconds before this
                    // cycle's mix.
                    streams.entrySet().removeIf(entry -> entry.getValue().isDead());
                    boolean hasActiveAudio = false;

                    // While audio is disabled no frames are pulled from the streams, and silence
                    // is written below.
                    if (!VoiceManager.getInstance().isAudioDisabled()) {
                        // Get Player State for Spatial Audio
                        class_310 client = class_310.method_1551();
                        double lX = 0, lY = 0, lZ = 0;
                        float lYaw = 0;
                        boolean hasPlayer = false;

                        // Without field_1724 every stream plays at its base volume on both
                        // channels, with no distance or pan applied.
                        if (client.field_1724 != null) {
                            lX = client.field_1724.method_23317();
                            lY = client.field_1724.method_23318();
                            lZ = client.field_1724.method_23321();
                            lYaw = client.field_1724.method_36454();
                            hasPlayer = true;
                        }

                        // Used as the distance at which the linear falloff reaches zero.
                        int maxRange = VoiceManager.getInstance().getVoiceRange();

                        for (AudioStream stream : streams.values()) {
                            // Null while a stream is still filling its jitter buffer or has run
                            // dry, in which case it adds nothing this cycle.
                            short[] frame = stream.getNextFrame();
                            if (frame != null) {
                                hasActiveAudio = true;
                                float baseVol = stream.getVolume();
                                float volL = baseVol;
                                float volR = baseVol;

                                if (hasPlayer) {
                                    // Calculate Distance
                                    double dx = stream.getX() - lX;
                                    double dy = stream.getY() - lY;
                                    double dz = stream.getZ() - lZ;
                                    double distSq = dx * dx + dy * dy + dz * dz;
                                    float distFactor = 1.0f;
                                    double dist = Math.sqrt(distSq);

                                    // Example with maxRange 48: a sender 12 away gets 1 − 12/48 =
                                    // 0.75, and one 60 away gets 0 and is silent.
                                    if (dist > maxRange) {
                                        distFactor = 0.0f; // Hard cutoff
                                    } else {
                                        // Linear Falloff
                                        // 1.0 at dist 0, 0.0 at maxRange
                                        distFactor = (float) (1.0 - (dist / maxRange));
                                    }

                                    // Calculate Pan
                                    float pan = 0.5f; // Center default
                                    // Within 0.1 of the listener the direction is unstable, so the
                                    // sound stays centered.
                                    if (dist > 0.1) {
                                        // Trace at yaw 0: a sender at dx = 1, dz = 0 gives angle
                                        // 0, relative −π/2, sin −1, pan 0, all left; at dz = 1
                                        // relative is 0 and pan 0.5, centered; at dx = −1 relative
                                        // is π/2 and pan 1, all right.
                                        double angleToSender = Math.atan2(dz, dx); // East is 0, North is -PI/2
                                        // Relative angle (0 is front)
                                        double relativeAngle = angleToSender - Math.toRadians(lYaw + 90);

                                        // Pan = 0.5 + 0.5 * sin(relative), higher values favour the right ear
                                        pan = (float) (0.5 + 0.5 * Math.sin(relativeAngle));
                                    }

                                    // Apply Distance * Pan
                                    volL = baseVol * distFactor * (1.0f - pan);
                                    // The two gains add up to baseVol × distFactor, so panning
                                    // shifts loudness between the ears without raising it;
                                    // centered, each ear gets half.
                                    volR = baseVol * distFactor * pan;
                                }

                                // The mono frame is added to both channels with their own gains; a
                                // frame shorter than 960 leaves the remaining samples holding only
                                // other streams' audio.
                                for (int i = 0; i < FRAME_SIZE && i < frame.length; i++) {
                                    mixBufferL[i] += (int) (frame[i] * volL);
                                    mixBufferR[i] += (int) (frame[i] * volR);
                                }
                            }
                        }
                    }

                    if (hasActiveAudio) {
                        // Wrapped anew each cycle so writing starts at offset 0; samples are
                        // interleaved left then right, little-endian, to match the line's format.
                        ByteBuffer buf = ByteBuffer.wrap(outputBuffer).order(ByteOrder.LITTLE_ENDIAN);
                        for (int i = 0; i < FRAME_SIZE; i++) {
                            // Left
                            int sampleL = mixBufferL[i];
                            // Clamping the summed mix keeps loud overlaps from wrapping around;
                            // for example, two streams adding up to 40000 play as 32767.
                            if (sampleL > 32767)
                                sampleL = 32767;
                            if (sampleL < -32768)
                                sampleL = -32768;
                            buf.putShort((short) sampleL);

                            // Right
                            int sampleR = mixBufferR[i];
                            if (sampleR > 32767)
                                sampleR = 32767;
                            if (sampleR < -32768)
                                sampleR = -32768;
                            buf.putShort((short) sampleR);
                        }
                        // SourceDataLine.write blocks until the bytes fit into the line's buffer,
                        // which paces this loop at one 20 ms frame per cycle.
                        speaker.write(outputBuffer, 0, outputBuffer.length);
                    } else {
                        // Write silence if no audio available to keep device clock running
                        Arrays.fill(outputBuffer, (byte) 0);

                        // Writing 3840 zero bytes also keeps the loop paced by the blocking write
                        // while nothing is playing.
                        speaker.write(outputBuffer, 0, outputBuffer.length);
                    }
                }
            } catch (Exception e) {
                // Any failure while opening or writing ends this pass; after a one second pause
                // the outer loop tries the device again.
                e.printStackTrace();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            } finally {
                // Runs on every exit from a pass, including a device change, so the next pass
                // starts with a new line.
                if (speaker != null) {
                    try {
                        speaker.stop();
                        speaker.close();
                    } catch (Exception ignored) {
                    }
                    speaker = null;
                }
            }
        }
    }

    /**
     * Only clears the flag; run finishes its current write, closes the line in finally, and the
     * thread ends.
     */
    public void stopPlaying() {
        running = false;
    }

    /**
     * A sender counts as active when its last packet arrived less than 300 ms ago; one stamped 250
     * ms before now is included, one stamped 300 ms before is not.
     */
    public List<UUID> getActiveSpeakers() {
        List<UUID> active = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<UUID, Long> entry : lastActivity.entrySet()) {
            if (now - entry.getValue() < 300) { // 300ms active threshold
                active.add(entry.getKey());
            }
        }
        return active;
    }

}
