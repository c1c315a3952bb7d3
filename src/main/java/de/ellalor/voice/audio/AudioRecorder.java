/*
 * Captures microphone audio on its own thread, turns it into 20 ms frames of 960 samples at 48
 * kHz, and hands encoded frames to the voice client while push-to-talk or voice activation holds.
 * openMicrophone tries sample rates from highest to lowest and records the one that opened; run
 * reads 20 ms at that rate and stretches lower rates to 960 samples by linear interpolation. Each
 * frame's RMS level is published before the mute check, then amplification is applied and the
 * frame is sent if a trigger holds. micLock serialises opening, closing and reading the line, and
 * needsReconnect, set by setMicrophone, makes run reopen the device.
 */
package de.ellalor.voice.audio;

import de.ellalor.client.VoiceKeybindings;
import de.ellalor.voice.VoiceManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

public class AudioRecorder extends Thread {
    /**
     * Shared between the run thread and callers of setMicrophone and stopRecording; replaced or
     * closed only under micLock.
     */
    private TargetDataLine microphone;
    private volatile boolean running = false;
    /**
     * Encodes every frame this recorder sends.
     */
    private final OpusCodecs codecs;

    /**
     * Null selects the system default input.
     */
    private Mixer.Info currentMixerInfo;
    /**
     * Multiplier applied to every sample after metering; a value of exactly 1.0 skips the step.
     */
    private float amplification = 1.0f;
    private final Object micLock = new Object();
    /**
     * Set by setMicrophone and cleared at the end of every openMicrophone call, whether or not a
     * line opened.
     */
    private volatile boolean needsReconnect = false;
    /**
     * Rate of the currently open line, which decides how many bytes run reads per frame, e.g. 320
     * bytes at 8000 Hz.
     */
    private int currentSampleRate = 48000; // Default attempt

    public AudioRecorder() {
        super("VoiceAudioRecorder");
        this.codecs = new OpusCodecs();
    }

    // Voice Activation Properties
    private float voiceActivationThreshold = 0.05f;
    /**
     * Off by default, so only the push-to-talk key sends until it is enabled.
     */
    private boolean voiceActivationEnabled = false;
    /**
     * Level of the last captured frame, 0 for silence up to about 1 at full scale; written by run
     * and read from other threads.
     */
    private volatile float currentRms = 0.0f;

    public void setVoiceActivation(boolean enabled) {
        this.voiceActivationEnabled = enabled;
    }

    public boolean isVoiceActivationEnabled() {
        return voiceActivationEnabled;
    }

    public void setVoiceThreshold(float threshold) {
        this.voiceActivationThreshold = threshold;
    }

    public float getCurrentRms() {
        return currentRms;
    }

    public float getVoiceThreshold() {
        return voiceActivationThreshold;
    }

    public float getAmplification() {
        return amplification;
    }

    /**
     * Lists every mixer that can supply a TargetDataLine; mixers that throw while being queried
     * are left out.
     */
    public List<Mixer.Info> getAvailableMicrophones() {
        List<Mixer.Info> mics = new ArrayList<>();
        try {
            Line.Info targetLineInfo = new Line.Info(TargetDataLine.class);

            for (Mixer.Info info : AudioSystem.getMixerInfo()) {
                try {
                    Mixer mixer = AudioSystem.getMixer(info);
                    if (mixer.isLineSupported(targetLineInfo)) {
                        mics.add(info);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            System.err.println("[AudioRecorder] Error traversing mixers: " + e.getMessage());
        }
        return mics;
    }

    /**
     * Under micLock so the change cannot interleave with an openMicrophone in progress; the run
     * loop picks it up on its next pass and reopens.
     */
    public void setMicrophone(Mixer.Info mixerInfo) {
        synchronized (micLock) {
            this.currentMixerInfo = mixerInfo;
            this.needsReconnect = true; // Signal the thread to reload
        }
    }

    /** The chosen microphone, or null for the system default. */
    public Mixer.Info getMicrophone() {
        return currentMixerInfo;
    }

    public void setAmplification(float amp) {
        this.amplification = amp;
    }

    /**
     * Closes the current line first even if no new one can be opened, leaving the field null or
     * unopened so run keeps retrying.
     */
    private void openMicrophone() {
        synchronized (micLock) {
            closeMicrophone();

            // Try standard sample rates in order of preference
            int[] rates = { 48000, 44100, 16000, 8000 };
            boolean success = false;
            Exception lastEx = null;

            // The first rate that opens wins and is stored in currentSampleRate. The run loop reads
            // 20 ms at that rate and stretches them to 960 samples at 48000 Hz.
            for (int rate : rates) {
                try {
                    AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
                    DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);

                    // With a chosen mixer an unsupported format makes getLine throw, so the catch
                    // records the error and the next rate is tried; the default path checks
                    // support first and skips quietly.
                    if (currentMixerInfo != null) {
                        Mixer mixer = AudioSystem.getMixer(currentMixerInfo);
                        microphone = (TargetDataLine) mixer.getLine(info);
                    } else {
                        if (!AudioSystem.isLineSupported(info))
                            continue;
                        microphone = (TargetDataLine) AudioSystem.getLine(info);
                    }

                    if (microphone != null) {
                        System.out.println("[VoiceChat] Attempting to open microphone: "
                                + (currentMixerInfo != null ? currentMixerInfo.getName() : "Default") + " @ " + rate
                                + "Hz");
                        microphone.open(format);
                        microphone.start();
                        // Stored only after open and start succeed, so a failed attempt never
                        // changes the read size.
                        currentSampleRate = rate;
                        success = true;
                        System.out.println("[VoiceChat] Microphone OPENED and STARTED at " + rate + "Hz");
                        break;
                    }
                } catch (Exception e) {
                    lastEx = e;
                    System.err.println("[VoiceChat] Failed to open at " + rate + "Hz: " + e.getMessage());
                }
            }

            if (!success) {
                System.err.println("[VoiceChat] CRITICAL: Could not open microphone even with fallbacks.");
                if (lastEx != null)
                    lastEx.printStackTrace();
            }
            // Cleared even on failure; the run loop's null and isOpen checks then keep triggering
            // retries once per second.
            needsReconnect = false;
        }
    }

    private void closeMicrophone() {
        synchronized (micLock) {
            if (microphone != null) {
                try {
                    microphone.stop();
                    microphone.close();
                } catch (Exception ignored) {
                }
                microphone = null;
            }
        }
    }

    /**
     * Time of the last frame at or above the threshold; 0 at start, so no hold applies before the
     * first loud frame.
     */
    private long lastVoiceActivationTime = 0;
    /**
     * Milliseconds that sending continues after the level falls below the threshold.
     */
    private int voiceActivationDelay = 300; // 300ms hold time

    @Override
    public void run() {
        running = true;
        openMicrophone();

        // Standard frame size for Opus @ 48kHz is 960 samples (20ms)
        int frameSize = 960;
        // Sized for a full 48 kHz frame; lower rates fill only its front part.
        byte[] buffer = new byte[frameSize * 2];
        short[] pcmBuffer = new short[frameSize];

        System.out.println("[AudioRecorder] Capture Thread started.");

        while (running) {
            // needsReconnect forces a reopen even of a working line once the device selection has
            // changed.
            if (needsReconnect || microphone == null || !microphone.isOpen()) {
                // If we are disconnected, try to reopen or just wait
                try {
                    // Logs only when the millisecond clock falls in the first 50 ms of a 5 s
                    // period, so the message shows up occasionally rather than on every retry.
                    if (System.currentTimeMillis() % 5000 < 50)
                        System.out.println("[AudioRecorder] Re-initializing microphone...");
                    // The one second wait limits reopen attempts; exceptions here, interruption
                    // included, are ignored and the loop goes on.
                    Thread.sleep(1000);
                    openMicrophone();
                } catch (Exception ignored) {
                }
                continue;
            }

            try {
                // 20 ms at the line's rate: 1920 bytes at 48000 Hz, 1764 at 44100 Hz, 640 at 16000 Hz
                int frameBytes = frameSize * currentSampleRate / 48000 * 2;
                // Clear buffer before read to prevent "sticky" noise if read fails
                Arrays.fill(buffer, (byte) 0);

                int read;
                // Reading under micLock means stopRecording or a reopen waits for a read in
                // progress to return before closing the line.
                synchronized (micLock) {
                    // The line may have been closed since the check above; continuing returns
                    // control to the reconnect branch.
                    if (microphone == null)
                        continue;
                    read = microphone.read(buffer, 0, frameBytes);
                }

                // On a zero or negative read the frame is dropped, and the short sleep keeps the
                // loop from spinning.
                if (read <= 0) {
                    if (System.currentTimeMillis() % 2000 < 20)
                        System.err.println("[AudioRecorder] Warning: Read returned " + read);
                    Thread.sleep(10);
                    continue;
                }

                // If we got fewer bytes, loop until the frame is full (with safety)
                if (read < frameBytes) {
                    int remaining = frameBytes - read;
                    // If a follow-up read fails or the line is gone, the frame is used as is, with
                    // zeros from the fill in its unread tail.
                    while (remaining > 0 && running) {
                        int r;
                        // Under micLock like the first read, since stopRecording may have closed the line
                        synchronized (micLock) {
                            if (microphone == null)
                                break;
                            r = microphone.read(buffer, frameBytes - remaining, remaining);
                        }
                        if (r <= 0)
                            break;
                        remaining -= r;
                    }
                }

                // Convert to shorts
                ByteBuffer.wrap(buffer)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .asShortBuffer()
                        .get(pcmBuffer);

                // Below 48000 Hz the samples read are stretched over the 960 of a 48 kHz frame
                if (frameBytes < buffer.length) {
                    // captured keeps only the frameBytes / 2 samples read, since the rest of
                    // pcmBuffer holds zeros from the fill. At 16000 Hz it holds 320 samples;
                    // output i = 1 lies at pos 320/960 ≈ 0.333, so it is captured[0] plus a third
                    // of the step to captured[1], and near the end next is held at the last
                    // sample.
                    short[] captured = Arrays.copyOf(pcmBuffer, frameBytes / 2);
                    for (int i = 0; i < frameSize; i++) {
                        double pos = (double) i * captured.length / frameSize;
                        int j = (int) pos;
                        int next = Math.min(j + 1, captured.length - 1);
                        pcmBuffer[i] = (short) Math.round(captured[j] + (captured[next] - captured[j]) * (pos - j));
                    }
                }

                // Calculate RMS
                long sum = 0;
                // Summed as long: 960 samples of up to 32768² each reach about 1.03 × 10¹², beyond
                // int range.
                for (short s : pcmBuffer) {
                    sum += (long) s * s;
                }
                // Root mean square divided by full scale; a constant sample of 3277 gives about
                // 0.1.
                float rms = (float) Math.sqrt((double) sum / pcmBuffer.length) / 32768.0f;
                this.currentRms = rms;

                // Prints only in the first 20 ms of each second and only above a near-silent
                // level.
                if (System.currentTimeMillis() % 1000 < 20 && rms > 0.001f) {
                    System.out.println("[AudioRecorder] Metering: " + rms);
                }

                // Guard: if muted, skip sending
                if (VoiceManager.getInstance().isMicrophoneMuted()) {
                    // Muting applies after the level is published, so the meter keeps moving while
                    // nothing is sent.
                    continue;
                }

                // Amplification
                if (amplification != 1.0f) {
                    // Gain comes after the RMS step, so voice activation compares the unamplified
                    // level with the threshold.
                    for (int i = 0; i < pcmBuffer.length; i++) {
                        int val = (int) (pcmBuffer[i] * amplification);
                        // Clamped to 16 bits; 20000 × 2 = 40000 becomes 32767 instead of wrapping.
                        if (val > 32767)
                            val = 32767;
                        if (val < -32768)
                            val = -32768;
                        pcmBuffer[i] = (short) val;
                    }
                }

                // Check triggers
                boolean pttPressed = VoiceKeybindings.KEY_PTT.method_1434();
                boolean vaActive = false;

                if (voiceActivationEnabled) {
                    // Example with threshold 0.05 and the 300 ms hold: a frame at 0.08 sends and
                    // restarts the hold, and quieter frames keep sending until 300 ms have passed
                    // since it.
                    if (currentRms >= voiceActivationThreshold) {
                        vaActive = true;
                        lastVoiceActivationTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastVoiceActivationTime < voiceActivationDelay) {
                        vaActive = true;
                    }
                }

                // Either trigger alone is enough; with both off the frame is discarded.
                boolean shouldSend = false;
                if (pttPressed) {
                    shouldSend = true;
                } else if (vaActive) {
                    shouldSend = true;
                }

                if (shouldSend) {
                    byte[] encoded = codecs.encode(pcmBuffer);

                    // An empty encode result or a missing client drops the frame.
                    if (encoded.length > 0 && VoiceManager.getInstance().getClient() != null) {
                        VoiceManager.getInstance().getClient().sendAudio(encoded);
                    }
                }

            } catch (Exception e) {
                // An error in one frame is printed and the loop goes on with the next.
                e.printStackTrace();
            }
        }

        // Releases the line once the loop ends.
        closeMicrophone();
    }

    /**
     * Closing takes micLock, so it waits for a read in progress to finish; the run loop then sees
     * running false and ends.
     */
    public void stopRecording() {
        running = false;
        closeMicrophone();
    }
}
