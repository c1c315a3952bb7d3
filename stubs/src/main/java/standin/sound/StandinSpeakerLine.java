// Stand-in sound device (speaker line): this machine has no sound hardware.
package standin.sound;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * A playback line that "plays" in real time: while running, {@link #write} returns once the
 * frames written so far would have played. It records totals in {@link StandinSound} and, if the
 * {@code standin.speaker.file} setting was set at open, appends the raw bytes to that file.
 * While stopped, writes fill the buffer without blocking and return what fitted.
 */
final class StandinSpeakerLine extends AbstractStandinDataLine implements SourceDataLine {

    /** Frames accepted since open (minus flushed ones). */
    private long written;
    /** Frames played up to {@link #anchor}. */
    private long playedBase;
    /** nanoTime from which playback since {@link #playedBase} is counted. */
    private long anchor;
    private OutputStream file;
    private String fileName;

    StandinSpeakerLine(AbstractStandinMixer mixer, DataLine.Info info, AudioFormat defaultFormat) {
        super(mixer, info, defaultFormat);
    }

    // ---- hooks (lock held) ----

    @Override
    void onOpen(long now) {
        written = 0;
        playedBase = 0;
        anchor = now;
        lastLevel = 0;
        file = null;
        fileName = System.getProperty(StandinSound.PROPERTY_SPEAKER_FILE);
        if (fileName != null && !fileName.isBlank()) {
            try {
                file = new FileOutputStream(fileName, true);
            } catch (IOException e) {
                StandinSound.warn("cannot open " + StandinSound.PROPERTY_SPEAKER_FILE + " '" + fileName + "': "
                        + e.getMessage());
            }
        }
    }

    @Override
    void onStart(long now) {
        anchor = now;
    }

    @Override
    void onStop(long now) {
        playedBase = played(now);
    }

    @Override
    void onFlush(long now) {
        long p = played(now);
        written = p;
        playedBase = p;
        anchor = now;
    }

    @Override
    void onClose() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                StandinSound.warn("cannot close " + fileName + ": " + e.getMessage());
            }
            file = null;
        }
    }

    @Override
    long framePosition(long now) {
        return played(now);
    }

    private long played(long now) {
        if (!running) {
            return playedBase;
        }
        return Math.min(written, playedBase + elapsedFrames(anchor, now));
    }

    // ---- SourceDataLine ----

    @Override
    public int write(byte[] b, int off, int len) {
        checkBounds(b, off, len);
        lock.lock();
        try {
            int frameSize = format.getFrameSize();
            if (len % frameSize != 0) {
                throw new IllegalArgumentException("Length " + len + " is not a whole number of "
                        + frameSize + "-byte frames");
            }
            if (!open || len == 0) {
                return 0;
            }
            long now = System.nanoTime();
            if (!running) {
                long free = bufferFrames() - (written - playedBase);
                int frames = (int) Math.max(0, Math.min(len / frameSize, free));
                if (frames > 0) {
                    accept(b, off, frames * frameSize);
                }
                return frames * frameSize;
            }
            // Fallen behind by more than the buffer holds (an underrun): restart the clock now.
            long wouldHavePlayed = playedBase + elapsedFrames(anchor, now);
            if (wouldHavePlayed - written > bufferFrames()) {
                playedBase = written;
                anchor = now;
            }
            accept(b, off, len);
            long target = written;
            while (open && running && target == written) {
                long due = deadline(anchor, target - playedBase);
                if (System.nanoTime() >= due || !awaitUntil(due)) {
                    break;
                }
            }
            return len;
        } finally {
            lock.unlock();
        }
    }

    private void accept(byte[] b, int off, int len) {
        written += len / format.getFrameSize();
        boolean nonSilent = false;
        int peak = 0;
        double sum = 0;
        double[] channelSums = new double[format.getChannels()];
        for (int i = off, end = off + len; i < end; i += 2) {
            int s = StandinFormats.sample(b, i);
            if (s != 0) {
                nonSilent = true;
                int a = Math.abs(s);
                if (a > peak) {
                    peak = a;
                }
                sum += (double) s * s;
                channelSums[((i - off) / 2) % channelSums.length] += (double) s * s;
            }
        }
        double rms = Math.sqrt(sum / (len / 2)) / 32768.0;
        lastLevel = rms;
        double[] channelLevels = new double[channelSums.length];
        for (int c = 0; c < channelSums.length; c++) {
            channelLevels[c] = Math.sqrt(channelSums[c] / (len / 2.0 / channelSums.length)) / 32768.0;
        }
        StandinSound.recordSpeakerWrite(len, nonSilent, rms, peak, channelLevels);
        if (file != null) {
            try {
                file.write(b, off, len);
            } catch (IOException e) {
                StandinSound.warn("cannot write " + fileName + ": " + e.getMessage() + "; no longer recording");
                onClose();
            }
        }
    }

    /** Blocks until everything written has played; returns at once if the line is not running. */
    @Override
    public void drain() {
        lock.lock();
        try {
            while (open && running && played(System.nanoTime()) < written) {
                if (!awaitUntil(deadline(anchor, written - playedBase))) {
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int available() {
        lock.lock();
        try {
            if (!open) {
                return 0;
            }
            long queued = written - played(System.nanoTime());
            return (int) Math.max(0, bufferFrames() - queued) * format.getFrameSize();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String toString() {
        return "Stand-in speaker line (" + format + ")";
    }
}
