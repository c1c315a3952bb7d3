// Stand-in sound device (microphone line): this machine has no sound hardware.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * A capture line that "records" samples from the {@code standin.mic} setting (read at open) in
 * real time: frames become available at the line's sample rate from {@link #start()} on, and
 * {@link #read} blocks until the requested frames have been "captured". If the reader falls
 * behind by more than the buffer size, the oldest frames are dropped (an overrun).
 */
final class StandinMicrophoneLine extends AbstractStandinDataLine implements TargetDataLine {

    private MicSource source = new MicSource.Silence();
    /** Frames captured up to {@link #anchor} (whole history while stopped). */
    private long capturedBase;
    /** nanoTime when the current run started. */
    private long anchor;
    /** Frames read or discarded so far. */
    private long consumed;

    StandinMicrophoneLine(AbstractStandinMixer mixer, DataLine.Info info, AudioFormat defaultFormat) {
        super(mixer, info, defaultFormat);
    }

    // ---- hooks (lock held) ----

    @Override
    void onOpen(long now) {
        source = MicSource.fromSetting(System.getProperty(StandinSound.PROPERTY_MIC), format.getSampleRate());
        capturedBase = 0;
        consumed = 0;
        anchor = now;
        lastLevel = 0;
    }

    @Override
    void onStart(long now) {
        anchor = now;
    }

    @Override
    void onStop(long now) {
        availableFrames(now); // apply any overrun first
        capturedBase = captured(now);
    }

    @Override
    void onFlush(long now) {
        long avail = availableFrames(now);
        source.skip(avail);
        consumed += avail;
    }

    @Override
    void onClose() {
    }

    @Override
    long framePosition(long now) {
        return captured(now);
    }

    private long captured(long now) {
        return running ? capturedBase + elapsedFrames(anchor, now) : capturedBase;
    }

    /** Frames captured but not yet read, dropping the oldest beyond the buffer size. */
    private long availableFrames(long now) {
        long avail = captured(now) - consumed;
        long max = bufferFrames();
        if (avail > max) {
            long drop = avail - max;
            source.skip(drop);
            consumed += drop;
            avail = max;
        }
        return Math.max(0, avail);
    }

    // ---- TargetDataLine ----

    /**
     * Reads {@code len} bytes rounded down to whole frames, blocking until they have been
     * "captured" in real time. Returns early (with what it has) if the line is stopped or closed,
     * or the thread is interrupted; returns 0 at once if the line is not open.
     */
    @Override
    public int read(byte[] b, int off, int len) {
        checkBounds(b, off, len);
        lock.lock();
        try {
            if (!open) {
                return 0;
            }
            int frameSize = format.getFrameSize();
            int channels = format.getChannels();
            int want = len / frameSize;
            int done = 0;
            while (done < want && open) {
                long now = System.nanoTime();
                long avail = availableFrames(now);
                if (avail > 0) {
                    int n = (int) Math.min(avail, want - done);
                    source.fill(b, off + done * frameSize, n, channels);
                    consumed += n;
                    done += n;
                    continue;
                }
                if (!running) {
                    break;
                }
                long need = Math.min(want - done, bufferFrames());
                if (!awaitUntil(deadline(anchor, consumed + need - capturedBase))) {
                    break;
                }
            }
            if (done > 0) {
                lastLevel = StandinFormats.rms(b, off, done * frameSize);
                StandinSound.recordMicLevel(lastLevel);
            }
            return done * frameSize;
        } finally {
            lock.unlock();
        }
    }

    /** Capture lines have nothing to play out; returns at once. */
    @Override
    public void drain() {
    }

    @Override
    public int available() {
        lock.lock();
        try {
            return open ? (int) availableFrames(System.nanoTime()) * format.getFrameSize() : 0;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String toString() {
        return "Stand-in microphone line (" + format + ", source: " + source.describe() + ")";
    }
}
