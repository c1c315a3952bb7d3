/*
 * Draws two parts above each grave block: a head item for the owner and a floating name label.
 * Both parts turn by the same angle taken from the block's FACING property. Each part runs inside
 * its own push/pop pair on the matrix stack, so its transforms never reach the other part or the
 * caller. The head needs only an owner UUID and the label only a non-empty owner name, so a grave
 * can show either part without the other.
 */
package de.ellalor.client.render;

import com.mojang.authlib.properties.PropertyMap;

import de.ellalor.core.grave.GraveBlock;
import de.ellalor.core.grave.GraveBlockEntity;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

public class GraveBlockRenderer implements class_827<GraveBlockEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("ellalor", "textures/block/grave.png");

    public GraveBlockRenderer(class_5614.class_5615 ctx) {
    }

    @Override
    public void method_3569(GraveBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        // Get Block Facing
        class_2350 facing = entity.method_11010().method_11654(GraveBlock.FACING);
        // The facing angle is negated once and reused by both parts so the head and the label
        // always face the same side.
        float rotation = -facing.method_10144();

        // 1. Render Head (Item)
        if (entity.getOwnerUUID() != null) {
            matrices.method_22903();
            matrices.method_22904(0.5, 0.0, 0.5); // Center of block
            matrices.method_22907(class_7833.field_40716.rotationDegrees(rotation)); // Face out
            // This offset comes after the rotation, so it is measured in the rotated frame: the
            // 0.25 shift moves the head toward whichever side the block faces.
            matrices.method_22904(0.0, 0.2, 0.25); // Height and offset
            matrices.method_22905(0.75f, 0.75f, 0.75f); // Small size
            
            // Render player head item
            class_1799 stack = new class_1799(class_1802.field_8575);
            // The profile component gets the owner name when one is known, otherwise only the
            // UUID; in both cases the property map is new and empty.
            if (entity.getOwnerName() != null) {
                stack.method_57379(class_9334.field_49617, 
                    new class_9296(Optional.of(entity.getOwnerName()), Optional.of(entity.getOwnerUUID()), new PropertyMap()));
            } else {
                 stack.method_57379(class_9334.field_49617, 
                    new class_9296(Optional.empty(), Optional.of(entity.getOwnerUUID()), new PropertyMap()));
            }
            
            // The item is drawn with the block's own light and overlay values, in the block
            // entity's world, with a seed of 0.
            class_310.method_1551().method_1480().method_23178(stack, class_811.field_4319, light, overlay, matrices, vertexConsumers, entity.method_10997(), 0);
            // Pops the head transforms so the name pass starts again from the block origin.
            matrices.method_22909();
        }

        // 2. Render Name
        if (entity.getOwnerName() != null && !entity.getOwnerName().isEmpty()) {
            matrices.method_22903();
            matrices.method_22904(0.5, 1.2, 0.5); // Above block (1.0 is top, 1.2 is above)
            matrices.method_22907(class_7833.field_40716.rotationDegrees(rotation)); // Face out
            // Text quads face the opposite way from the head, so an extra 180 degree turn is
            // needed to read the label from the same side as the head.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(180)); // Flip so the text is readable from the front
            
            float scale = 0.025f;
            // The negative x and y scale flip the font's screen axes, which grow down and right,
            // into world space; at 0.025 a 40-pixel-wide name spans exactly one block.
            matrices.method_22905(-scale, -scale, scale);
            
            class_327 textRenderer = class_310.method_1551().field_1772;
            String text = entity.getOwnerName();
            // Shifting left by half the width centres the text on the block: a 40-pixel name gets
            // x = -20 and spans -20 to 20.
            float x = -textRenderer.method_1727(text) / 2f;
            
            // White text with a shadow, no background colour, drawn with the grave's light value.
            textRenderer.method_27521(text, x, 0, 0xFFFFFF, true, matrices.method_23760().method_23761(), vertexConsumers, class_327.class_6415.field_33995, 0, light);
            matrices.method_22909();
        }
    }
}
