// Stand-in sound device (common mixer logic): this machine has no sound hardware.
package standin.sound;

import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;

/** A mixer that offers exactly one kind of data line (capture or playback). */
abstract class AbstractStandinMixer implements Mixer {

    /** Mixer.Info has a protected constructor, hence this subclass. */
    static final class StandinMixerInfo extends Mixer.Info {
        StandinMixerInfo(String name, String vendor, String description, String version) {
            super(name, vendor, description, version);
        }
    }

    private final Mixer.Info mixerInfo;
    private final Class<? extends DataLine> lineClass;
    private final DataLine.Info supportedInfo;
    private final boolean sourceLines;
    private final List<Line> openLines = new ArrayList<>();
    private boolean explicitlyOpen;

    AbstractStandinMixer(Mixer.Info mixerInfo, Class<? extends DataLine> lineClass, AudioFormat[] formats,
            boolean sourceLines) {
        this.mixerInfo = mixerInfo;
        this.lineClass = lineClass;
        this.supportedInfo = new DataLine.Info(lineClass, formats, AudioSystem.NOT_SPECIFIED,
                AudioSystem.NOT_SPECIFIED);
        this.sourceLines = sourceLines;
    }

    /** Whether a (possibly partly unspecified) format is acceptable for this mixer's lines. */
    abstract boolean isFormatSupported(AudioFormat format);

    /** Fills unspecified fields of an accepted format. */
    abstract AudioFormat completeFormat(AudioFormat format);

    /** The format a line gets when opened without one and none was asked for. */
    abstract AudioFormat defaultFormat();

    /** Creates a new, closed line. */
    abstract Line newLine(DataLine.Info info, AudioFormat defaultFormat);

    final DataLine.Info supportedLineInfo() {
        return supportedInfo;
    }

    // ---- Mixer ----

    @Override
    public Mixer.Info getMixerInfo() {
        return mixerInfo;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return sourceLines ? new Line.Info[] {supportedInfo} : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return sourceLines ? new Line.Info[0] : new Line.Info[] {supportedInfo};
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return sourceLines && isLineSupported(info) ? new Line.Info[] {supportedInfo} : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return !sourceLines && isLineSupported(info) ? new Line.Info[] {supportedInfo} : new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info info) {
        if (info == null || !info.getLineClass().isAssignableFrom(lineClass)) {
            return false;
        }
        if (info instanceof DataLine.Info) {
            for (AudioFormat format : ((DataLine.Info) info).getFormats()) {
                if (!isFormatSupported(format)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Line getLine(Line.Info info) {
        if (!isLineSupported(info)) {
            throw new IllegalArgumentException("Line not supported by " + mixerInfo.getName() + ": " + info);
        }
        AudioFormat format = defaultFormat();
        if (info instanceof DataLine.Info) {
            AudioFormat[] asked = ((DataLine.Info) info).getFormats();
            if (asked.length > 0) {
                format = completeFormat(asked[0]);
            }
        }
        return newLine(supportedInfo, format);
    }

    @Override
    public int getMaxLines(Line.Info info) {
        return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    @Override
    public synchronized Line[] getSourceLines() {
        return sourceLines ? openLines.toArray(new Line[0]) : new Line[0];
    }

    @Override
    public synchronized Line[] getTargetLines() {
        return sourceLines ? new Line[0] : openLines.toArray(new Line[0]);
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("Stand-in mixer cannot synchronize lines");
    }

    @Override
    public void unsynchronize(Line[] lines) {
        throw new IllegalArgumentException("Stand-in mixer cannot synchronize lines");
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    // ---- Line (the mixer itself) ----

    @Override
    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    @Override
    public synchronized void open() {
        explicitlyOpen = true;
    }

    @Override
    public void close() {
        Line[] lines;
        synchronized (this) {
            explicitlyOpen = false;
            lines = openLines.toArray(new Line[0]);
        }
        for (Line line : lines) {
            line.close();
        }
    }

    @Override
    public synchronized boolean isOpen() {
        return explicitlyOpen || !openLines.isEmpty();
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

    /**
     * Listeners are dropped, so the mixer itself never reports OPEN or CLOSE events, unlike the
     * JDK's mixers, which keep listeners and notify them.
     */
    @Override
    public void addLineListener(LineListener listener) {
    }

    @Override
    public void removeLineListener(LineListener listener) {
    }

    // ---- bookkeeping for lines ----

    synchronized void lineOpened(Line line) {
        if (!openLines.contains(line)) {
            openLines.add(line);
        }
    }

    synchronized void lineClosed(Line line) {
        openLines.remove(line);
    }

    @Override
    public String toString() {
        return "Stand-in mixer: " + mixerInfo.getName();
    }
}
