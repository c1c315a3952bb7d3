/*
 * Draws DummyEntity instances with a model and three feature layers built from the render context,
 * and picks each entity's texture from its stored owner data. The texture lookup builds a
 * GameProfile from the owner UUID and name, adds the stored skin string when there is one, and
 * asks the client's skin provider for a texture. With no owner, or when anything in that lookup
 * throws, the default skin is returned.
 */
package de.ellalor.client.render;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.ellalor.core.dummy.DummyEntity;

import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_8136;
import net.minecraft.class_922;
import net.minecraft.class_970;
import net.minecraft.class_976;
import net.minecraft.class_989;

public class DummyEntityRenderer extends class_922<DummyEntity, class_591<DummyEntity>> {

    public DummyEntityRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);
        this.method_4046(new class_970(this, new class_8136(context.method_32167(class_5602.field_27579)), new class_8136(context.method_32167(class_5602.field_27580)), context.method_48481()));
        this.method_4046(new class_989(this, context.method_43338()));
        this.method_4046(new class_976(this, context.method_32170(), context.method_43338()));
    }

    @Override
    public class_2960 method_3931(DummyEntity entity) {
        // With no owner UUID the method goes straight to the default skin, so the name and skin
        // string are never read.
        if (entity.getOwnerUUID() != null) {
            try {
                // Attach the stored skin data so the skin provider can resolve the owner's skin
                GameProfile profile = new GameProfile(entity.getOwnerUUID(), entity.getOwnerName());
                String skinData = entity.getSkinTexture();
                // A null or empty skin string adds no "textures" property, so the profile carries
                // only the UUID and name when it reaches the skin provider.
                if (skinData != null && !skinData.isEmpty()) {
                    profile.getProperties().put("textures", new Property("textures", skinData));
                }

                // Any exception from building the profile or resolving the skin is swallowed by
                // the catch below, and control falls through to the default skin.
                return class_310.method_1551().method_1582().method_52862(profile).comp_1626();
            } catch (Exception e) {
                // ignore, fall back to the default skin
            }
        }
        return class_1068.method_4649();
    }

    @Override
    protected boolean method_4055(DummyEntity entity) {
        // Returns true for every DummyEntity, whatever its state.
        return true;
    }
}
