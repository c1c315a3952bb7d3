/*
 * Draws a 16×16 microphone icon near the bottom-left corner of the HUD in one of three states. A
 * muted microphone shows the off texture. Holding push-to-talk or active voice activation shows
 * the on texture at full colour. Otherwise the on texture is drawn greyed out as an idle hint.
 */
package de.ellalor.client;

import com.mojang.blaze3d.systems.RenderSystem;

import de.ellalor.voice.VoiceManager;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Renders a small microphone indicator in the HUD.
 */
public class VoiceHud implements HudRenderCallback {
    private static final class_2960 MIC_ON = class_2960.method_60655("ellalor", "textures/gui/voice_mic_on.png");
    private static final class_2960 MIC_OFF = class_2960.method_60655("ellalor", "textures/gui/voice_mic_off.png");

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // No icon is drawn without a player, for example before a world is joined.
        if (client.field_1724 == null) return;

        int x = 10;
        // The icon sits 40 units above the bottom of the window height reported by method_4502, at
        // a fixed 10 from the left.
        int y = client.method_22683().method_4502() - 40;

        // The mute check comes first, so holding push-to-talk while muted still shows the off
        // icon.
        if (VoiceManager.getInstance().isMicrophoneMuted()) {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            context.method_25290(MIC_OFF, x, y, 0, 0, 16, 16, 16, 16);
        } else if (VoiceKeybindings.KEY_PTT.method_1434() || VoiceManager.getInstance().isVoiceActivationActive()) {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            context.method_25290(MIC_ON, x, y, 0, 0, 16, 16, 16, 16);
        } else {
            // Show a faint/idle icon when not transmitting
            RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1.0f);
            context.method_25290(MIC_ON, x, y, 0, 0, 16, 16, 16, 16);
            // Restores the full colour so later HUD drawing isn't left tinted grey.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
