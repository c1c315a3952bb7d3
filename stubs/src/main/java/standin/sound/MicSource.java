// Stand-in sound device (microphone sample source): this machine has no sound hardware.
package standin.sound;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Where the stand-in microphone's samples come from, chosen by the {@code standin.mic} setting:
 * {@code tone:FREQ:LEVEL} (sine, peak LEVEL x 32767), a path to a 16-bit PCM WAV file (left
 * channel, resampled linearly to the line's rate, looped), or {@code silence} / unset (zeros).
 */
abstract class MicSource {

    /** Next sample (16-bit signed range) at the line's sample rate. */
    abstract int next();

    /** Advances by {@code frames} samples without producing them. */
    abstract void skip(long frames);

    abstract String describe();

    /** Writes {@code frames} frames of 16-bit little-endian PCM, same sample on every channel. */
    final void fill(byte[] b, int off, int frames, int channels) {
        int i = off;
        for (int f = 0; f < frames; f++) {
            int s = next();
            byte lo = (byte) s;
            byte hi = (byte) (s >> 8);
            for (int c = 0; c < channels; c++) {
                b[i++] = lo;
                b[i++] = hi;
            }
        }
    }

    /**
     * Samples come from this setting instead of from capture hardware, as a real TargetDataLine's
     * would; a malformed tone, an unreadable WAV file or one with no samples falls back to silence
     * with a warning on standard error, and no exception reaches the caller.
     */
    static MicSource fromSetting(String setting, float rate) {
        String s = setting == null ? "" : setting.trim();
        if (s.isEmpty() || s.equalsIgnoreCase("silence")) {
            return new Silence();
        }
        if (s.regionMatches(true, 0, "tone:", 0, 5)) {
            String[] parts = s.substring(5).split(":", -1);
            try {
                double freq = Double.parseDouble(parts[0].trim());
                double level = parts.length > 1 && !parts[1].isBlank() ? Double.parseDouble(parts[1].trim()) : 0.2;
                if (!Double.isFinite(freq) || freq < 0 || !Double.isFinite(level)) {
                    throw new NumberFormatException("out of range");
                }
                return new Tone(freq, Math.max(0, Math.min(1, level)), rate);
            } catch (NumberFormatException e) {
                StandinSound.warn("bad " + StandinSound.PROPERTY_MIC + " value '" + s
                        + "' (expected tone:FREQ:LEVEL); using silence");
                return new Silence();
            }
        }
        try {
            WavFile wav = WavFile.read(Path.of(s));
            if (wav.samples.length == 0) {
                StandinSound.warn("WAV file " + s + " has no samples; using silence");
                return new Silence();
            }
            return new WavLoop(wav, rate, s);
        } catch (IOException | RuntimeException e) {
            StandinSound.warn("cannot use " + StandinSound.PROPERTY_MIC + " WAV file '" + s + "': " + e.getMessage()
                    + "; using silence");
            return new Silence();
        }
    }

    static final class Silence extends MicSource {
        @Override
        int next() {
            return 0;
        }

        @Override
        void skip(long frames) {
        }

        @Override
        String describe() {
            return "silence";
        }
    }

    static final class Tone extends MicSource {
        private static final double TWO_PI = 2 * Math.PI;
        private final double freq;
        private final double level;
        private final double amplitude;
        private final double step;
        private double phase;

        Tone(double freq, double level, float rate) {
            this.freq = freq;
            this.level = level;
            this.amplitude = level * 32767.0;
            this.step = TWO_PI * freq / rate;
        }

        @Override
        int next() {
            int s = (int) Math.round(amplitude * Math.sin(phase));
            phase += step;
            if (phase >= TWO_PI) {
                phase %= TWO_PI;
            }
            return s;
        }

        @Override
        void skip(long frames) {
            phase = (phase + step * (double) frames) % TWO_PI;
        }

        @Override
        String describe() {
            return "tone " + freq + " Hz at level " + level;
        }
    }

    /**
     * The WAV data repeats endlessly from its start, so a capture line never reaches an end of
     * input.
     */
    static final class WavLoop extends MicSource {
        private final short[] data;
        private final double step;
        private final String name;
        private double pos;

        WavLoop(WavFile wav, float rate, String name) {
            this.data = wav.samples;
            this.step = wav.sampleRate / rate;
            this.name = name;
        }

        @Override
        int next() {
            int n = data.length;
            int i = (int) pos;
            double frac = pos - i;
            int s0 = data[i];
            int s;
            if (frac == 0) {
                s = s0;
            } else {
                int s1 = data[i + 1 < n ? i + 1 : 0];
                s = (int) Math.round(s0 + (s1 - s0) * frac);
            }
            pos += step;
            if (pos >= n) {
                pos %= n;
            }
            return s;
        }

        @Override
        void skip(long frames) {
            pos = (pos + step * (double) frames) % data.length;
        }

        @Override
        String describe() {
            return "WAV file " + name;
        }
    }
}
