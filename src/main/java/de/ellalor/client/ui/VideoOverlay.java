/*
 * Draws the current frame of a running video across the whole screen while the client's
 * isPlayingVideo flag is set. The frame comes from EllaLorClient's currentVideoId and videoTick,
 * which are read each time it draws, so whatever updates those fields moves the playback along.
 * renderVideo is public and static, so other code can call it without going through the HUD
 * callback.
 */
package de.ellalor.client.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import de.ellalor.client.EllaLorClient;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class VideoOverlay implements HudRenderCallback {
    
    
    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        // renderVideo checks the same flag again, because it can be called directly and not only
        // from here.
        if (!EllaLorClient.isPlayingVideo) {
            return;
        }
        
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        
        renderVideo(context, screenWidth, screenHeight);
    }

    public static void renderVideo(class_332 context, int width, int height) {
        if (!EllaLorClient.isPlayingVideo) {
            return;
        }
        
        class_310 client = class_310.method_1551();
        if (client == null) return;
        
        // Fill background with black
        context.method_25294(0, 0, width, height, 0xFF000000);
        
        // Render current frame
        String videoId = EllaLorClient.currentVideoId;
        // The frame number is padded to at least two digits: tick 0 loads "01.png", tick 9 loads
        // "10.png", and tick 99 loads "100.png", since %02d pads but never cuts.
        int frameNum = EllaLorClient.videoTick + 1; // 0-indexed -> 1-indexed
        
        // Frame texture: ellalor:textures/video/<videoId>/01.png
        class_2960 frameTexture = class_2960.method_60655("ellalor", "textures/video/" + videoId + "/" + String.format("%02d", frameNum) + ".png");
        
        // Enable Alpha Blending
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The shader colour is reset to opaque white so no tint left by earlier drawing shows on
        // the frame; the draw below then treats the texture as width by height and maps all of it
        // onto the screen.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // Draw full screen
        context.method_25293(frameTexture, 0, 0, width, height, 0.0F, 0.0F, width, height, width, height);
    }
}
