/*
 * Shows one player's statistics in a fixed 220 by 180 panel centred on the screen, with a single
 * Close button. The numbers come from the StatisticsSyncPayload handed to the constructor and are
 * read again on every frame, but the payload itself never changes, so the screen shows that one
 * snapshot until it is reopened.
 */
package de.ellalor.client.ui;

import de.ellalor.core.network.StatisticsSyncPayload;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class StatisticsScreen extends class_437 {

    /**
     * Set once in the constructor; every value drawn in method_25394 is read from this payload.
     */
    private final StatisticsSyncPayload stats;

    public StatisticsScreen(StatisticsSyncPayload stats) {
        super(class_2561.method_43470("Statistics"));
        this.stats = stats;
    }

    @Override
    protected void method_25426() {
        // The centre is worked out again here from the current screen size, so the button stays
        // lined up with the panel that method_25394 centres the same way.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // Close Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), btn -> this.field_22787.method_1507(null))
                .method_46434(centerX - 50, centerY + 90, 100, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with half-transparent black before the panel is drawn, because
        // method_25420 below draws nothing.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000); // Dim bg
        
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        int imageWidth = 220;
        int imageHeight = 180;
        
        // Half the size is taken off the centre, so on a 400 by 300 screen the panel spans x 90 to
        // 310 and y 60 to 240.
        int startX = centerX - imageWidth / 2;
        int startY = centerY - imageHeight / 2;

        // Draw Container
        context.method_25294(startX, startY, startX + imageWidth, startY + imageHeight, 0x90000000); // Semi-transparent Black
        // Each border is one pixel outside the panel; the top and bottom strips run one pixel
        // further on each side so they also fill the corners.
        context.method_25294(startX - 1, startY - 1, startX + imageWidth + 1, startY, 0xFFAAAAAA); // Top Border
        context.method_25294(startX - 1, startY + imageHeight, startX + imageWidth + 1, startY + imageHeight + 1, 0xFFAAAAAA); // Bottom Border
        context.method_25294(startX - 1, startY, startX, startY + imageHeight, 0xFFAAAAAA); // Left Border
        context.method_25294(startX + imageWidth, startY, startX + imageWidth + 1, startY + imageHeight, 0xFFAAAAAA); // Right Border

        // Title
        context.method_27534(this.field_22793, class_2561.method_43470("§6§lLegenden Statistics"), centerX, startY + 10, 0xFFFFFF);

        // Render Widgets
        super.method_25394(context, mouseX, mouseY, delta);

        // Stats
        String timeLimit = stats.playtimeLimitMinutes() == -1 ? "Unlimited" : stats.playtimeLimitMinutes() + " min";
        // Integer division drops leftover seconds, so 119 seconds shows as 1m.
        long playedMinutes = stats.playtimeSeconds() / 60;

        // A limit of -1 reads as "Unlimited"; otherwise, for example, 125 seconds against a 60
        // minute limit reads "2m / 60 min".
        context.method_27534(this.field_22793, class_2561.method_43470("§ePlaytime: §f" + playedMinutes + "m / " + timeLimit), centerX, startY + 35, 0xFFFFFF);
        
        // Lives are always shown against a fixed maximum of 3.
        context.method_27534(this.field_22793, class_2561.method_43470("§cLives: §f" + stats.lives() + " / 3"), centerX, startY + 55, 0xFFFFFF);

        String phase = stats.isLinked() ? "§5Linked" : "§aNormal";
        context.method_27534(this.field_22793, class_2561.method_43470("§bPhase: " + phase), centerX, startY + 75, 0xFFFFFF);
        
        // A null or empty partner name shows as "None".
        String partner = (stats.partnerName() != null && !stats.partnerName().isEmpty()) ? stats.partnerName() : "None";
        context.method_27534(this.field_22793, class_2561.method_43470("§dPartner: §f" + partner), centerX, startY + 95, 0xFFFFFF);
        
        // The gap here is 30 pixels instead of 20, which leaves a blank row between the partner
        // line and the PvP lines.
        context.method_27534(this.field_22793, class_2561.method_43470("§4PvP Kills: §f" + stats.pvpKills()), centerX, startY + 125, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("§7PvP Deaths: §f" + stats.pvpDeaths()), centerX, startY + 145, 0xFFFFFF);
    }
    
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Suppress the default background; the dim fill is drawn in method_25394
    }

    @Override
    public boolean method_25421() {
        // Returns false on every call.
        return false;
    }
}
