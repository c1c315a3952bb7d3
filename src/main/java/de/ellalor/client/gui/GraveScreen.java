package de.ellalor.client.gui;

import de.ellalor.core.grave.GraveScreenHandler;
import de.ellalor.core.network.Networking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Client-side screen of a grave: the chest texture with all six rows, and buttons that ask the
 * server to sort or clear the grave.
 */
@Environment(EnvType.CLIENT)
public class GraveScreen extends class_465<GraveScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("minecraft", "textures/gui/container/generic_54.png");

    public GraveScreen(GraveScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Six slot rows of 18 px plus the 114 px of header and player inventory.
        this.field_2779 = 114 + 6 * 18;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Sort"), button -> {
            Networking.sendGraveAction("sort");
        }).method_46434(this.field_2776 + this.field_2792 + 5, this.field_2800, 60, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Clear"), button -> {
            Networking.sendGraveAction("clear");
        }).method_46434(this.field_2776 + this.field_2792 + 5, this.field_2800 + 25, 60, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        // The six slot rows with the header, then the player-inventory band from v = 126.
        context.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, 6 * 18 + 17);
        context.method_25302(TEXTURE, x, y + 6 * 18 + 17, 0, 126, this.field_2792, 96);
    }
}
