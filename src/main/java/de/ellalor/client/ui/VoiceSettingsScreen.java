/*
 * Edits microphone gain, the choice between voice activation and push-to-talk, the voice
 * threshold, and the input and output devices. Each change goes to VoiceManager as soon as a
 * control changes. The constructor copies the stored gain, threshold and activation mode into
 * fields, so the controls open at the stored values. The control callbacks update those fields
 * before passing the change on. Rendering adds a live microphone level bar under the threshold
 * slider and, in voice-activation mode, a threshold marker; both use the same 5x scale, so they
 * line up.
 */
package de.ellalor.client.ui;

import de.ellalor.voice.VoiceManager;

import java.util.List;

import javax.sound.sampled.Mixer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

public class VoiceSettingsScreen extends class_437 {

    private final class_437 parent;
    /**
     * These defaults are always replaced in the constructor by VoiceManager's stored values.
     */
    private float currentAmplification = 1.0f;
    private float voiceThreshold = 0.05f;
    private boolean voiceActivation = false;

    public VoiceSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Voice Chat Settings"));
        this.parent = parent;
        this.currentAmplification = VoiceManager.getInstance().getMicrophoneAmplification();
        this.voiceThreshold = VoiceManager.getInstance().getVoiceThreshold();
        this.voiceActivation = VoiceManager.getInstance().isVoiceActivationActive();
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int startY = 50;
        int spacing = 24;

        // Gain Slider
        this.method_37063(new class_357(centerX - 155, startY, 310, 20, 
            class_2561.method_43470("Microphone Gain: " + (int)((currentAmplification - 1.0f) * 10) + "dB"), 
            (currentAmplification - 0.1) / (5.0 - 0.1)) {
            @Override
            protected void method_25346() {
                // The "dB" figure is ten times the distance from a gain of 1, a linear value: 2.55
                // shows 15.5 dB and 0.1 shows -9.0 dB. The starting label truncates to a whole
                // number, while later labels show one decimal.
                float gainDb = (currentAmplification - 1.0f) * 10.0f;
                method_25355(class_2561.method_43470(String.format("Microphone Gain: %.1f dB", gainDb)));
            }
            @Override
            protected void method_25344() {
                // The slider position 0..1 maps linearly to a gain of 0.1..5.0, so 0.5 gives 2.55.
                // The starting position passed above is the inverse of this mapping; a gain of 1.0
                // opens at about 0.184.
                currentAmplification = (float)(0.1 + this.field_22753 * (5.0 - 0.1));
                VoiceManager.getInstance().setAmplification(currentAmplification);
            }
        });

        // Activation Mode
        this.method_37063(class_5676.method_32606((Boolean value) -> {
                return value ? class_2561.method_43470("Voice Activation") : class_2561.method_43470("Push-To-Talk");
            })
            .method_32624(true, false)
            .method_32619(voiceActivation)
            .method_32617(centerX - 155, startY + spacing, 310, 20, class_2561.method_43470("Activation"), (button, value) -> {
                // Keeping the field in step matters because method_25394 reads voiceActivation to
                // decide whether to draw the threshold marker.
                voiceActivation = value;
                VoiceManager.getInstance().setVoiceActivation(value);
            }));

        // Voice Threshold (Slider 0-100%)
        this.method_37063(new class_357(centerX - 155, startY + spacing * 2, 310, 20, 
            class_2561.method_43470("Voice Threshold: " + (int)(voiceThreshold * 100) + "%"), 
            voiceThreshold) {
            @Override
            protected void method_25346() {
                // The slider position is the threshold itself, and the label truncates it: 0.057
                // shows "5%".
                method_25355(class_2561.method_43470("Voice Threshold: " + (int)(voiceThreshold * 100) + "%"));
            }
            @Override
            protected void method_25344() {
                voiceThreshold = (float)this.field_22753;
                VoiceManager.getInstance().setVoiceThreshold(voiceThreshold);
            }
        });
        
        // Mic Selection
        List<Mixer.Info> mics = VoiceManager.getInstance().getAvailableMicrophones();
        if (!mics.isEmpty()) {
            // Starts at the microphone in use; the default device shows as the first one
            Mixer.Info micInUse = VoiceManager.getInstance().getRecorder().getMicrophone();
            // Matching compares getName() strings, so when several devices share a name, the first
            // of them in the list is chosen.
            this.method_37063(class_5676.method_32606((Mixer.Info info) -> class_2561.method_43470(info.getName()))
                .method_32620(mics)
                .method_32619(mics.stream().filter(m -> micInUse != null && m.getName().equals(micInUse.getName())).findFirst().orElse(mics.get(0)))
                .method_32617(centerX - 155, startY + spacing * 3 + 25, 150, 20, class_2561.method_43470("Microphone"), (button, value) -> {
                     VoiceManager.getInstance().setMicrophone(value);
                }));
        } else {
             // With no microphones, a placeholder with an empty handler, and field_22763 set to
             // false, takes the selector's place and size.
             class_4185 noMic = class_4185.method_46430(class_2561.method_43470("No Mic Found"), b -> {}).method_46434(centerX - 155, startY + spacing * 3 + 25, 150, 20).method_46431();
             noMic.field_22763 = false;
             this.method_37063(noMic);
        }

        // Speaker Selection
        List<Mixer.Info> speakers = VoiceManager.getInstance().getAvailableSpeakers();
        if (!speakers.isEmpty()) {
            // With no voice client, speakerInUse is null and the first speaker in the list is
            // preselected.
            Mixer.Info speakerInUse = VoiceManager.getInstance().getClient() != null ? VoiceManager.getInstance().getClient().getAudioPlayer().getSpeaker() : null;
            this.method_37063(class_5676.method_32606((Mixer.Info info) -> class_2561.method_43470(info.getName()))
                .method_32620(speakers)
                .method_32619(speakers.stream().filter(s -> speakerInUse != null && s.getName().equals(speakerInUse.getName())).findFirst().orElse(speakers.get(0)))
                .method_32617(centerX + 5, startY + spacing * 3 + 25, 150, 20, class_2561.method_43470("Speaker"), (button, value) -> {
                     VoiceManager.getInstance().setSpeaker(value);
                }));
        } else {
             class_4185 noSpk = class_4185.method_46430(class_2561.method_43470("No Speakers"), b -> {}).method_46434(centerX + 5, startY + spacing * 3 + 25, 150, 20).method_46431();
             noSpk.field_22763 = false;
             this.method_37063(noSpk);
        }

        // Back Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // These layout values repeat those in method_25426 and must match them for the bar to line
        // up. The bar's y is 50 + 48 + 22 = 120, which is 2 pixels below the threshold slider (y
        // 98 to 118).
        int centerX = this.field_22789 / 2;
        int startY = 50;
        int spacing = 24;

        context.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);
        
        // Mic Level Bar (Visual)
        // Draw a bar below the threshold slider
        int barX = centerX - 155;
        int barY = startY + spacing * 2 + 22;
        int barWidth = 310;
        int barHeight = 5;
        
        context.method_25294(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333); // Background
        
        float level = VoiceManager.getInstance().getMicrophoneRms();
        // Visual scaling
        float visualLevel = Math.min(1.0f, level * 5.0f); // Boost visual
        int fillWidth = (int)(barWidth * visualLevel);

        int color = 0xFF00FF00; // Green
        if (visualLevel > 0.6) color = 0xFFFFFF00; // Yellow
        if (visualLevel > 0.8) color = 0xFFFF0000; // Red
        
        context.method_25294(barX, barY, barX + fillWidth, barY + barHeight, color);

        // Threshold Marker, drawn at threshold * visual boost
        if (voiceActivation) {
            // The marker uses the same 5x scale as the level bar. A threshold of 0.05 gives 0.25
            // of 310, that is 77 pixels in; thresholds above 0.2 are clamped to the bar's right
            // end.
            int markerX = barX + (int)(barWidth * (voiceThreshold * 5.0f)); // Must match visual scaling 
            if (markerX > barX + barWidth) markerX = barX + barWidth;
            
             // The marker is 2 pixels wide and reaches 2 pixels above and below the bar.
             context.method_25294(markerX, barY - 2, markerX + 2, barY + barHeight + 2, 0xFFFFFFFF);
        }
    }
}
