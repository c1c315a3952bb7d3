/*
 * Draws the players who are currently speaking as a vertical column in the top-left corner of the
 * HUD, each as a 16-pixel head with a name beside it. Nothing is drawn when there is no client or
 * player, when client.field_1690.field_1842 is set, or when the voice client or its audio player
 * is missing or reports no speakers. The skin and name come from the tab list entry when one
 * exists; otherwise the default skin and "???" are used.
 */
package de.ellalor.client.ui;

import com.mojang.authlib.GameProfile;

import de.ellalor.voice.VoiceManager;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_9779;

public class VoiceHudOverlay implements HudRenderCallback {

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1690.field_1842) return;

        VoiceManager vm = VoiceManager.getInstance();
        if (vm.getClient() == null || vm.getClient().getAudioPlayer() == null) return;

        List<UUID> speakers = vm.getClient().getAudioPlayer().getActiveSpeakers();
        if (speakers.isEmpty()) return;

        // Simple Top-Left List
        int x = 10;
        int y = 10;
        int headSize = 16;
        int spacing = 4;

        // Each speaker moves y down by 16 + 4, so heads land at 10, 30, 50 and so on; a long list
        // is not cut off.
        for (UUID speaker : speakers) {
            renderPlayerHead(context, client, speaker, x, y, headSize);
            y += headSize + spacing;
        }
    }

    /**
     * Both head layers are scaled from the 8x8 skin region up to the requested size. The whole
     * drawing runs inside try, so a failure drops only this speaker and leaves the others.
     */
    private void renderPlayerHead(class_332 context, class_310 client, UUID uuid, int x, int y, int size) {
        try {
            // Default skin, replaced by the tab list entry's skin if present
            class_2960 skin = client.method_1582().method_52862(new GameProfile(uuid, "")).comp_1626();
            
            if (client.method_1562() != null) {
                class_640 entry = client.method_1562().method_2871(uuid);
                if (entry != null) skin = entry.method_52810().comp_1626();
            }

            // Render Head (8x8 at 8,8 in skin)
            // Base Head
            context.method_25293(skin, x, y, size, size, 8.0f, 8.0f, 8, 8, 64, 64);
            // Hat Layer
            context.method_25293(skin, x, y, size, size, 40.0f, 8.0f, 8, 8, 64, 64);
            
            // Name text
            String name = "???";
            if (client.method_1562() != null) {
                class_640 entry = client.method_1562().method_2871(uuid);
                if (entry != null) name = entry.method_2966().getName();
            }
            
            int textX = x + size + 4;
            // The text top sits 4 pixels above the head's midpoint; for a size of 16 that is y+4.
            int textY = y + (size / 2) - 4;
            context.method_25303(client.field_1772, name, textX, textY, 0xFFFFFF);
            
        } catch (Exception ignored) {}
    }
}
