// Stand-in sound device (mixer provider): this machine has no sound hardware.
package standin.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Offers two stand-in mixers: "Stand-in Microphone" (TargetDataLine only) and
 * "Stand-in Speaker" (SourceDataLine only). With the system property
 * {@code standin.sound=off} it offers none.
 */
public final class StandinMixerProvider extends MixerProvider {

    public StandinMixerProvider() {
    }

    static boolean enabled() {
        String setting = System.getProperty(StandinSound.PROPERTY_SOUND);
        return setting == null || !setting.trim().equalsIgnoreCase("off");
    }

    @Override
    public Mixer.Info[] getMixerInfo() {
        if (!enabled()) {
            return new Mixer.Info[0];
        }
        return new Mixer.Info[] {StandinMicrophoneMixer.INFO, StandinSpeakerMixer.INFO};
    }

    @Override
    public boolean isMixerSupported(Mixer.Info info) {
        return enabled() && (info == StandinMicrophoneMixer.INFO || info == StandinSpeakerMixer.INFO);
    }

    /** Returns the mixer for one of this provider's infos; {@code null} asks for the default (the speaker). */
    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (enabled()) {
            if (info == StandinMicrophoneMixer.INFO) {
                return StandinMicrophoneMixer.INSTANCE;
            }
            if (info == StandinSpeakerMixer.INFO || info == null) {
                return StandinSpeakerMixer.INSTANCE;
            }
        }
        throw new IllegalArgumentException("Mixer not supported by the stand-in provider: " + info);
    }
}
