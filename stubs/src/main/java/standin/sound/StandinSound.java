// Stand-in sound device (facade for the host program): this machine has no sound hardware.
package standin.sound;

/**
 * Static facade over the stand-in sound devices. The host program can read here what the
 * stand-in speaker was given and how loud the last stand-in microphone block was.
 *
 * <p>Settings (system properties):
 * <ul>
 * <li>{@value #PROPERTY_SOUND} = {@code off}: the provider offers no mixers at all.</li>
 * <li>{@value #PROPERTY_MIC}: microphone source, read when a microphone line is opened:
 *     {@code tone:FREQ:LEVEL}, a path to a 16-bit PCM WAV file (looped), or {@code silence}
 *     (the default).</li>
 * <li>{@value #PROPERTY_MIC_RATE}: if set, the microphone offers only this sample rate (Hz), like a
 *     device that cannot capture at 48 kHz.</li>
 * <li>{@value #PROPERTY_SPEAKER_FILE}: if set when a speaker line is opened, every byte written
 *     to that line is appended to this file (raw little-endian PCM, no header).</li>
 * </ul>
 *
 * <p>Speaker totals are shared by all speaker lines.
 */
public final class StandinSound {

    /** System property; {@code off} disables the stand-in mixers. */
    public static final String PROPERTY_SOUND = "standin.sound";
    /** System property; microphone source: {@code tone:FREQ:LEVEL}, a WAV path, or {@code silence}. */
    public static final String PROPERTY_MIC = "standin.mic";
    /** System property; the only sample rate the microphone offers, e.g. {@code 16000}. */
    public static final String PROPERTY_MIC_RATE = "standin.mic.rate";
    /** System property; file to which speaker bytes are appended (raw PCM). */
    public static final String PROPERTY_SPEAKER_FILE = "standin.speaker.file";

    private static final Object LOCK = new Object();
    private static long speakerBytes;
    private static long speakerNonSilentWrites;
    private static double speakerLastLevel;
    private static double[] speakerLastChannelLevels = new double[0];
    private static int speakerPeak;
    private static volatile double micLastLevel;

    private StandinSound() {
    }

    /** Total number of bytes accepted by all stand-in speaker lines since start or the last reset. */
    public static long speakerBytes() {
        synchronized (LOCK) {
            return speakerBytes;
        }
    }

    /** Number of speaker write calls whose data was not all zero (since start or the last reset). */
    public static long speakerNonSilentFrames() {
        synchronized (LOCK) {
            return speakerNonSilentWrites;
        }
    }

    /** RMS level (0..1 of full scale, over all channels) of the most recent non-silent speaker write. */
    public static double speakerLastLevel() {
        synchronized (LOCK) {
            return speakerLastLevel;
        }
    }

    /** RMS level of each channel (left, right) of the most recent non-silent speaker write. */
    public static double[] speakerLastChannelLevels() {
        synchronized (LOCK) {
            return speakerLastChannelLevels.clone();
        }
    }

    /** Largest absolute sample value (0..32768) the speaker has been given. */
    public static int speakerPeak() {
        synchronized (LOCK) {
            return speakerPeak;
        }
    }

    /** Sets all speaker totals back to zero. */
    public static void resetSpeaker() {
        synchronized (LOCK) {
            speakerBytes = 0;
            speakerNonSilentWrites = 0;
            speakerLastLevel = 0;
            speakerLastChannelLevels = new double[0];
            speakerPeak = 0;
        }
    }

    /** RMS level (0..1 of full scale) of the last block a stand-in microphone line delivered. */
    public static double micLastLevel() {
        return micLastLevel;
    }

    static void recordSpeakerWrite(long bytes, boolean nonSilent, double rms, int peak, double[] channelLevels) {
        synchronized (LOCK) {
            speakerBytes += bytes;
            if (nonSilent) {
                speakerNonSilentWrites++;
                speakerLastLevel = rms;
                speakerLastChannelLevels = channelLevels;
            }
            if (peak > speakerPeak) {
                speakerPeak = peak;
            }
        }
    }

    static void recordMicLevel(double rms) {
        micLastLevel = rms;
    }

    static void warn(String message) {
        System.err.println("[standin.sound] " + message);
    }
}
