// Stand-in sound device (microphone mixer): this machine has no sound hardware.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/** Capture mixer offering only TargetDataLine: 16-bit signed little-endian mono PCM. */
final class StandinMicrophoneMixer extends AbstractStandinMixer {

    static final Mixer.Info INFO = new StandinMixerInfo("Stand-in Microphone", "standin",
            "stand-in capture device", "1");
    static final StandinMicrophoneMixer INSTANCE = new StandinMicrophoneMixer();

    private StandinMicrophoneMixer() {
        super(INFO, TargetDataLine.class, StandinFormats.formats(1), false);
    }

    @Override
    boolean isFormatSupported(AudioFormat format) {
        // With the mic rate property set to, say, 16000, only mono formats at 16000 Hz or an
        // unspecified rate pass. A non-numeric setting throws once a rate is given.
        String rate = System.getProperty(StandinSound.PROPERTY_MIC_RATE);
        return StandinFormats.isMicFormat(format) && (rate == null || format.getSampleRate() == AudioSystem.NOT_SPECIFIED
                || Math.abs(format.getSampleRate() - Float.parseFloat(rate)) < 0.01f);
    }

    @Override
    AudioFormat completeFormat(AudioFormat format) {
        return StandinFormats.complete(format, 1);
    }

    @Override
    AudioFormat defaultFormat() {
        return StandinFormats.pcm(StandinFormats.DEFAULT_RATE, 1);
    }

    @Override
    Line newLine(DataLine.Info info, AudioFormat defaultFormat) {
        return new StandinMicrophoneLine(this, info, defaultFormat);
    }
}
