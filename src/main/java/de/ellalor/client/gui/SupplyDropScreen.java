package de.ellalor.client.gui;

import de.ellalor.core.network.SupplyDropActionPayload;
import de.ellalor.core.supply.SupplyDropScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Client-side screen for configuring and triggering a supply drop.
 */
@Environment(EnvType.CLIENT)
public class SupplyDropScreen extends class_465<SupplyDropScreenHandler> {
    /**
     * The vanilla chest texture is reused. Only its top three slot rows and the player-inventory
     * band are drawn.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("minecraft", "textures/gui/container/generic_54.png");

    public SupplyDropScreen(SupplyDropScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779 = 166;
        // Puts the player-inventory label 94 px above the panel bottom, so a height of 166 gives y
        // 72.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Add Randomize Button
        int buttonWidth = 80;
        int buttonHeight = 20;
        
        // Both buttons sit 5 px right of field_2776 + field_2792, stacked 25 px apart (a 20 px
        // button plus a 5 px gap). They only send an action name, and the server side decides what
        // RANDOMIZE and START do.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Randomize"), button -> {
            ClientPlayNetworking.send(new SupplyDropActionPayload("RANDOMIZE"));
        }).method_46434(this.field_2776 + this.field_2792 + 5, this.field_2800, buttonWidth, buttonHeight).method_46431());

        // Add Start Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Start Drop"), button -> {
            ClientPlayNetworking.send(new SupplyDropActionPayload("START"));
        }).method_46434(this.field_2776 + this.field_2792 + 5, this.field_2800 + 25, buttonWidth, buttonHeight).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Each call draws over the previous one, so the order sets what ends up on top. super draws
        // the background and the panel first.
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Centres the panel. For example, a screen 400 wide and a panel 180 wide give (400 - 180)
        // / 2 = 110.
        int x = (this.field_22789 - this.field_2792) / 2;
        // The top band is 3 * 18 + 17 = 71 px: three 18 px slot rows plus a 17 px header. The 96
        // px bottom band is read from v = 126 and drawn right below it, making the panel 167 px
        // tall in all.
        int y = (this.field_22790 - this.field_2779) / 2;
        
        // Top part of the GUI (where slots are)
        context.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, 3 * 18 + 17);
        
        // Bottom part (player inventory)
        context.method_25302(TEXTURE, x, y + 3 * 18 + 17, 0, 126, this.field_2792, 96);
    }
}
