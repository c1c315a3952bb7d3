/*
 * Opens the voice chat hub. Its Settings and Group buttons open VoiceSettingsScreen and
 * VoiceGroupScreen with this screen as their parent. Two toggles flip VoiceManager's
 * microphone-muted and audio-disabled flags. After each flip, the toggle's label is read again
 * from VoiceManager, so it shows the state actually stored. The HUD button has an empty handler.
 */
package de.ellalor.client.ui;

import de.ellalor.voice.VoiceManager;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class VoiceMenuScreen extends class_437 {

    private static final class_2960 MIC_ICON = class_2960.method_60655("minecraft", "textures/item/sculk_sensor.png");
    private static final class_2960 SPEAKER_ICON = class_2960.method_60655("minecraft", "textures/item/note_block.png");

    public VoiceMenuScreen() {
        super(class_2561.method_43470("Voice Chat"));
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // Top Row: Settings / Groups
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), button -> {
            this.field_22787.method_1507(new VoiceSettingsScreen(this));
        }).method_46434(centerX - 105, centerY - 20, 100, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Group"), button -> {
            this.field_22787.method_1507(new VoiceGroupScreen(this));
        }).method_46434(centerX + 5, centerY - 20, 100, 20).method_46431());
        
        // Middle Row: Mic / Spkr Toggles
        
        // Mic Toggle
        this.method_37063(class_4185.method_46430(getMuteText(), button -> {
            // Reads the current flag, writes its inverse, then relabels the button from the stored
            // value rather than from newState.
            boolean newState = !VoiceManager.getInstance().isMicrophoneMuted();
            VoiceManager.getInstance().setMicrophoneMuted(newState);
            button.method_25355(getMuteText());
        }).method_46434(centerX - 60, centerY + 10, 40, 20).method_46431());

        // Spkr Toggle
        this.method_37063(class_4185.method_46430(getDeafenText(), button -> {
            // Works the same way as the mic toggle, but for the audio-disabled flag.
            boolean newState = !VoiceManager.getInstance().isAudioDisabled();
            VoiceManager.getInstance().setAudioDisabled(newState);
            button.method_25355(getDeafenText());
        }).method_46434(centerX - 10, centerY + 10, 40, 20).method_46431());
        
        // HUD button (no action)
         this.method_37063(class_4185.method_46430(class_2561.method_43470("HUD"), button -> {
        }).method_46434(centerX + 40, centerY + 10, 40, 20).method_46431());
    }
    
    private class_2561 getMuteText() {
        // The § codes colour the label: §c red for the off state, §a green for the active one.
        return VoiceManager.getInstance().isMicrophoneMuted() ? class_2561.method_43470("§cMuted") : class_2561.method_43470("§aMic");
    }
    
    private class_2561 getDeafenText() {
        return VoiceManager.getInstance().isAudioDisabled() ? class_2561.method_43470("§cDeaf") : class_2561.method_43470("§aSpkr");
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title sits 50 pixels above the vertical centre, above the top button row at
        // centerY-20.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFF);
    }
}
