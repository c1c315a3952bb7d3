// Stand-in sound device (common data-line logic): this machine has no sound hardware.
package standin.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

/**
 * Open/start/stop/close state, format, buffer size, listeners and real-time waiting shared by
 * the stand-in microphone and speaker lines. All state is guarded by {@link #lock}; waiting is
 * done on {@link #changed}, which stop/close/flush/start signal so blocked callers wake up.
 */
abstract class AbstractStandinDataLine implements DataLine {

    static final long NANOS_PER_SECOND = 1_000_000_000L;

    final ReentrantLock lock = new ReentrantLock();
    final Condition changed = lock.newCondition();

    private final AbstractStandinMixer mixer;
    private final DataLine.Info info;
    private final List<LineListener> listeners = new CopyOnWriteArrayList<>();

    AudioFormat format;
    int bufferSize;
    boolean open;
    boolean running;
    /** RMS (0..1) of the last block read from or written to this line. */
    double lastLevel;

    AbstractStandinDataLine(AbstractStandinMixer mixer, DataLine.Info info, AudioFormat defaultFormat) {
        this.mixer = mixer;
        this.info = info;
        this.format = defaultFormat;
        this.bufferSize = defaultBufferSize(defaultFormat);
    }

    // ---- hooks, called with the lock held ----

    /** Line is being opened with {@link #format} and {@link #bufferSize} already set. */
    abstract void onOpen(long now) throws LineUnavailableException;

    abstract void onStart(long now);

    abstract void onStop(long now);

    abstract void onFlush(long now);

    abstract void onClose();

    abstract long framePosition(long now);

    // ---- opening ----

    static int defaultBufferSize(AudioFormat f) {
        int frames = Math.max(1, Math.round(f.getSampleRate() / 2)); // half a second
        return frames * f.getFrameSize();
    }

    final void openLine(AudioFormat requested, int requestedBufferSize) throws LineUnavailableException {
        if (requested == null) {
            throw new NullPointerException("format");
        }
        if (!mixer.isFormatSupported(requested)) {
            throw new IllegalArgumentException("Unsupported format for " + mixer.getMixerInfo().getName()
                    + ": " + requested);
        }
        AudioFormat fmt = mixer.completeFormat(requested);
        int frameSize = fmt.getFrameSize();
        int buf = requestedBufferSize <= 0 ? defaultBufferSize(fmt)
                : Math.max(frameSize, requestedBufferSize - requestedBufferSize % frameSize);
        lock.lock();
        try {
            if (open) {
                if (!fmt.matches(format)) {
                    throw new IllegalStateException("Line is already open with format " + format);
                }
                return;
            }
            AudioFormat oldFormat = format;
            int oldBuffer = bufferSize;
            format = fmt;
            bufferSize = buf;
            try {
                onOpen(System.nanoTime());
            } catch (LineUnavailableException | RuntimeException e) {
                format = oldFormat;
                bufferSize = oldBuffer;
                throw e;
            }
            open = true;
            running = false;
        } finally {
            lock.unlock();
        }
        mixer.lineOpened(this);
        fire(LineEvent.Type.OPEN);
    }

    /** open(format, bufferSize) of TargetDataLine and SourceDataLine. */
    public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
        openLine(format, bufferSize);
    }

    /** open(format) of TargetDataLine and SourceDataLine. */
    public void open(AudioFormat format) throws LineUnavailableException {
        openLine(format, AudioSystem.NOT_SPECIFIED);
    }

    @Override
    public void open() throws LineUnavailableException {
        AudioFormat f;
        lock.lock();
        try {
            f = format;
        } finally {
            lock.unlock();
        }
        openLine(f, AudioSystem.NOT_SPECIFIED);
    }

    // ---- start / stop / flush / close ----

    @Override
    public void start() {
        boolean started = false;
        lock.lock();
        try {
            if (open && !running) {
                onStart(System.nanoTime());
                running = true;
                started = true;
                changed.signalAll();
            }
        } finally {
            lock.unlock();
        }
        if (started) {
            fire(LineEvent.Type.START);
        }
    }

    @Override
    public void stop() {
        boolean stopped = false;
        lock.lock();
        try {
            if (open && running) {
                onStop(System.nanoTime());
                running = false;
                stopped = true;
                changed.signalAll();
            }
        } finally {
            lock.unlock();
        }
        if (stopped) {
            fire(LineEvent.Type.STOP);
        }
    }

    @Override
    public void flush() {
        lock.lock();
        try {
            if (open) {
                onFlush(System.nanoTime());
                changed.signalAll();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() {
        boolean wasRunning;
        lock.lock();
        try {
            if (!open) {
                return;
            }
            wasRunning = running;
            if (running) {
                onStop(System.nanoTime());
                running = false;
            }
            open = false;
            onClose();
            changed.signalAll();
        } finally {
            lock.unlock();
        }
        mixer.lineClosed(this);
        if (wasRunning) {
            fire(LineEvent.Type.STOP);
        }
        fire(LineEvent.Type.CLOSE);
    }

    // ---- waiting (lock held) ----

    /** Waits until the deadline or a state change; returns false if the thread was interrupted. */
    final boolean awaitUntil(long deadlineNanos) {
        long remaining = deadlineNanos - System.nanoTime();
        if (remaining <= 0) {
            return true;
        }
        try {
            changed.awaitNanos(remaining);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** nanoTime at which {@code frames} frames have elapsed since {@code anchor}. */
    final long deadline(long anchor, long frames) {
        return anchor + (long) Math.ceil(frames * (double) NANOS_PER_SECOND / format.getSampleRate()) + 1;
    }

    /** Whole frames elapsed between {@code anchor} and {@code now}. */
    final long elapsedFrames(long anchor, long now) {
        return (long) Math.floor((now - anchor) * (double) format.getSampleRate() / NANOS_PER_SECOND);
    }

    final long bufferFrames() {
        return Math.max(1, bufferSize / format.getFrameSize());
    }

    static void checkBounds(byte[] b, int off, int len) {
        if (off < 0 || len < 0 || off > b.length - len) {
            throw new ArrayIndexOutOfBoundsException("off=" + off + ", len=" + len + ", length=" + b.length);
        }
    }

    // ---- DataLine ----

    @Override
    public boolean isRunning() {
        lock.lock();
        try {
            return running;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isActive() {
        // Here a line counts as active whenever it is started, whereas in Java Sound a line is
        // active only while data is actually flowing through it.
        return isRunning();
    }

    @Override
    public AudioFormat getFormat() {
        lock.lock();
        try {
            return format;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public float getLevel() {
        lock.lock();
        try {
            // Gives the RMS of the last block moved through the line, while the JDK's own data
            // lines report AudioSystem.NOT_SPECIFIED for the level.
            return (float) lastLevel;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int getBufferSize() {
        lock.lock();
        try {
            return bufferSize;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int getFramePosition() {
        return (int) getLongFramePosition();
    }

    @Override
    public long getLongFramePosition() {
        lock.lock();
        try {
            return framePosition(System.nanoTime());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public long getMicrosecondPosition() {
        lock.lock();
        try {
            return (long) (framePosition(System.nanoTime()) * 1_000_000.0 / format.getFrameRate());
        } finally {
            lock.unlock();
        }
    }

    // ---- Line ----

    @Override
    public Line.Info getLineInfo() {
        return info;
    }

    @Override
    public boolean isOpen() {
        lock.lock();
        try {
            return open;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Control[] getControls() {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    @Override
    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("Unsupported control type: " + control);
    }

    @Override
    public void addLineListener(LineListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeLineListener(LineListener listener) {
        listeners.remove(listener);
    }

    private void fire(LineEvent.Type type) {
        if (listeners.isEmpty()) {
            return;
        }
        LineEvent event = new LineEvent(this, type, getLongFramePosition());
        // Listeners are called at once on the thread that opened, started, stopped or closed the
        // line; the JDK's own lines hand their events to a separate dispatcher thread.
        for (LineListener listener : listeners) {
            listener.update(event);
        }
    }
}
