package de.ellalor.client.ui;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import de.ellalor.client.EllaLorClient;

import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_9779;

/**
 * Shows lives as three hearts or, when linked, one icon plus the partner's face. A combat
 * countdown is drawn in both modes.
 */
public class LifeHudOverlay implements HudRenderCallback {
    
    private static final class_2960 HEART_FULL = class_2960.method_60655("ellalor", "textures/gui/heart_full.png");
    private static final class_2960 HEART_EMPTY = class_2960.method_60655("ellalor", "textures/gui/heart_empty.png");
    private static final class_2960 HEART_LINKED = class_2960.method_60655("ellalor", "textures/gui/heart_linked.png");
    
    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        
        // Check if video is playing (hide everything)
        if (EllaLorClient.isPlayingVideo) {
            // Nothing from this overlay is drawn while a video plays.
            return;
        }
        
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        
        int heartSize = 9;
        int centerX = screenWidth / 2;
        
        // Centered horizontally above the hotbar
        int baseX = centerX - 4;
        // The base row sits 44 px above the bottom: a 480 px tall screen gives baseY 436.
        int baseY = screenHeight - 54 + 10;
        
        // Blending lets the textures' transparent parts show what is underneath.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        if (!EllaLorClient.clientIsLinked) {
            // Normal mode: 3 heart icons in triangle formation
            int spacing = 5;
            
            // Top heart
            drawScaledHeart(context, HEART_FULL, baseX, baseY - 7, heartSize);
            
            // Bottom Left
            drawScaledHeart(context, HEART_FULL, baseX - spacing, baseY, heartSize);
            
            // Bottom Right
            drawScaledHeart(context, HEART_FULL, baseX + spacing, baseY, heartSize);
            
            // Draw empty hearts over the full ones for lost lives:
            // lives < 3 -> top, lives < 2 -> right, lives < 1 -> left
            if (EllaLorClient.clientLives < 3) drawScaledHeart(context, HEART_EMPTY, baseX, baseY - 7, heartSize);
            // Lives 2 empties only the top heart, and 0 empties all three. Values above 3 show
            // three full hearts, and negatives show all empty.
            if (EllaLorClient.clientLives < 2) drawScaledHeart(context, HEART_EMPTY, baseX + spacing, baseY, heartSize);
            if (EllaLorClient.clientLives < 1) drawScaledHeart(context, HEART_EMPTY, baseX - spacing, baseY, heartSize);
            
        } else {
            // Linked mode: Single piece icon + Partner Face
            
            // Draw puzzle piece (centered)
            drawScaledHeart(context, HEART_LINKED, baseX, baseY - 5, heartSize);
            
            // Draw partner skin (non-clickable)
            int iconSize = 8;
            
            // The face is centered on centerX, while the hearts use baseX, which is centerX - 4.
            int faceX = centerX - iconSize/2;
            int faceY = baseY + 5; // Below the icon to avoid overlap
            
            if (EllaLorClient.clientPartnerUuid != null && !EllaLorClient.clientPartnerUuid.isEmpty()) {
                try {
                    // A malformed UUID string throws here. The catch below then skips the face,
                    // and the hearts are still drawn.
                    UUID uuid = UUID.fromString(EllaLorClient.clientPartnerUuid);
                    
                    String name = (EllaLorClient.clientPartnerName != null && !EllaLorClient.clientPartnerName.isEmpty()) 
                        ? EllaLorClient.clientPartnerName 
                        : "Partner";
                        
                    // An empty or missing partner name falls back to "Partner" for the profile.
                    GameProfile profile = new GameProfile(uuid, name);
                    
                    // Resolve the skin through the skin provider
                    class_2960 skinTexture = client.method_1582().method_52862(profile).comp_1626();
                    
                    // Prefer the player list entry if the partner is online
                    if (client.method_1562() != null) {
                       class_640 entry = client.method_1562().method_2871(uuid);
                       if (entry != null) {
                           // When the partner is in the player list, that entry's skin replaces
                           // the one from the skin provider.
                           skinTexture = entry.method_52810().comp_1626();
                       }
                    }
                    
                    // Render face (8,8 to 16,16 of skin)
                    context.method_25293(skinTexture, faceX, faceY, 8, 8, 8f, 8f, 8, 8, 64, 64);
                    // Hat layer at UV (40, 8) drawn on top
                    context.method_25293(skinTexture, faceX, faceY, 8, 8, 40f, 8f, 8, 8, 64, 64);
                } catch (Exception e) {
                    // Ignore skin load error
                }
            }
        }
        
        // Combat timer
        if (EllaLorClient.clientInCombat) {
            String combatText = "⚔ " + EllaLorClient.clientCombatTime + "s ⚔";
            class_327 font = client.field_1772;
            int textWidth = font.method_1727(combatText);
            // Centered horizontally, 20 px above baseY and so above the top heart at baseY - 7.
            context.method_51433(font, combatText, (screenWidth - textWidth) / 2, baseY - 20, 0xFF5555, true);
        }
    }
    
    /**
     * The whole 16x16 texture is squeezed into size x size pixels, which with 9 is about 0.56 px
     * per texel.
     */
    private void drawScaledHeart(class_332 context, class_2960 texture, int x, int y, int size) {
        // Draw the 16x16 heart texture scaled to 'size'
        context.method_25293(texture, x, y, size, size, 0.0F, 0.0F, 16, 16, 16, 16);
    }
}
