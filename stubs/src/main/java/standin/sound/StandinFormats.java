// Stand-in sound device (supported audio formats): this machine has no sound hardware.
package standin.sound;

import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

/** The formats the stand-in lines accept, and small PCM helpers. */
final class StandinFormats {

    /** Sample rates offered by both stand-in devices. */
    static final float[] RATES = {48000f, 44100f, 16000f, 8000f};
    static final float DEFAULT_RATE = 48000f;

    private StandinFormats() {
    }

    /** Microphone: 16-bit signed little-endian PCM, mono. NOT_SPECIFIED fields match anything. */
    static boolean isMicFormat(AudioFormat f) {
        return matches(f, 1);
    }

    /** Speaker: 16-bit signed little-endian PCM, stereo (or mono). NOT_SPECIFIED fields match anything. */
    static boolean isSpeakerFormat(AudioFormat f) {
        return matches(f, 2) || matches(f, 1);
    }

    static AudioFormat pcm(float rate, int channels) {
        return new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, rate, 16, channels, 2 * channels, rate, false);
    }

    static AudioFormat[] formats(int... channelChoices) {
        List<AudioFormat> list = new ArrayList<>();
        for (int channels : channelChoices) {
            for (float rate : RATES) {
                list.add(pcm(rate, channels));
            }
        }
        return list.toArray(new AudioFormat[0]);
    }

    /** Fills NOT_SPECIFIED fields of an accepted format with concrete values. */
    static AudioFormat complete(AudioFormat f, int defaultChannels) {
        float rate = f.getSampleRate();
        if (rate == AudioSystem.NOT_SPECIFIED) {
            rate = f.getFrameRate() != AudioSystem.NOT_SPECIFIED ? f.getFrameRate() : DEFAULT_RATE;
        }
        int channels = f.getChannels();
        if (channels == AudioSystem.NOT_SPECIFIED) {
            int frameSize = f.getFrameSize();
            channels = frameSize == 2 ? 1 : frameSize == 4 ? 2 : defaultChannels;
        }
        return pcm(rate, channels);
    }

    private static boolean matches(AudioFormat f, int channels) {
        if (f == null || !AudioFormat.Encoding.PCM_SIGNED.equals(f.getEncoding())) {
            return false;
        }
        int bits = f.getSampleSizeInBits();
        if (bits != AudioSystem.NOT_SPECIFIED && bits != 16) {
            return false;
        }
        int ch = f.getChannels();
        if (ch != AudioSystem.NOT_SPECIFIED && ch != channels) {
            return false;
        }
        int frameSize = f.getFrameSize();
        if (frameSize != AudioSystem.NOT_SPECIFIED && frameSize != 2 * channels) {
            return false;
        }
        float rate = f.getSampleRate();
        if (rate != AudioSystem.NOT_SPECIFIED && !isRate(rate)) {
            return false;
        }
        float frameRate = f.getFrameRate();
        if (frameRate != AudioSystem.NOT_SPECIFIED) {
            if (!isRate(frameRate)) {
                return false;
            }
            if (rate != AudioSystem.NOT_SPECIFIED && Math.abs(rate - frameRate) > 0.01f) {
                return false;
            }
        }
        return !f.isBigEndian();
    }

    private static boolean isRate(float rate) {
        for (float r : RATES) {
            if (Math.abs(r - rate) < 0.01f) {
                return true;
            }
        }
        return false;
    }

    /** Reads one 16-bit signed little-endian sample. */
    static int sample(byte[] b, int i) {
        return (short) ((b[i] & 0xff) | (b[i + 1] << 8));
    }

    /** RMS (0..1 of full scale) of 16-bit little-endian samples in b[off, off+len). */
    static double rms(byte[] b, int off, int len) {
        int n = len / 2;
        if (n == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = off, end = off + 2 * n; i < end; i += 2) {
            int s = sample(b, i);
            sum += (double) s * s;
        }
        return Math.sqrt(sum / n) / 32768.0;
    }
}
