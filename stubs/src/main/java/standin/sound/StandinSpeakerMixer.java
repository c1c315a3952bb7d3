// Stand-in sound device (speaker mixer): this machine has no sound hardware.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/** Playback mixer offering only SourceDataLine: 16-bit signed little-endian PCM, stereo (or mono). */
final class StandinSpeakerMixer extends AbstractStandinMixer {

    static final Mixer.Info INFO = new StandinMixerInfo("Stand-in Speaker", "standin",
            "stand-in playback device", "1");
    static final StandinSpeakerMixer INSTANCE = new StandinSpeakerMixer();

    private StandinSpeakerMixer() {
        super(INFO, SourceDataLine.class, StandinFormats.formats(2, 1), true);
    }

    @Override
    boolean isFormatSupported(AudioFormat format) {
        return StandinFormats.isSpeakerFormat(format);
    }

    @Override
    AudioFormat completeFormat(AudioFormat format) {
        return StandinFormats.complete(format, 2);
    }

    @Override
    AudioFormat defaultFormat() {
        return StandinFormats.pcm(StandinFormats.DEFAULT_RATE, 2);
    }

    @Override
    Line newLine(DataLine.Info info, AudioFormat defaultFormat) {
        return new StandinSpeakerLine(this, info, defaultFormat);
    }
}
