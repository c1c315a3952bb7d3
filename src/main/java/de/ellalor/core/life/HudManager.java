/*
 * Every twentieth server tick, sends each online player an action-bar line built from their life
 * data in LifeManager's storage. A linked player sees their partner's name, or a waiting notice if
 * no partner is stored yet. Any other player sees a hearts string built from their lives count.
 * While CombatManager reports time left, a combat countdown in seconds is added to the same line.
 */
package de.ellalor.core.life;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class HudManager {

    public static void init(MinecraftServer server) {
        // Actionbar needs to be sent roughly every second.
        ServerTickEvents.END_SERVER_TICK.register(minecraftServer -> {
            // Works only when method_3780 is divisible by 20, so one tick in twenty updates all
            // players.
            if (minecraftServer.method_3780() % 20 == 0) {
                for (class_3222 player : minecraftServer.method_3760().method_14571()) {
                    updateHud(player);
                }
            }
        });
    }

    private static void updateHud(class_3222 player) {
        LifeStorage.PlayerLifeData data = LifeManager.getInstance().getStorage().getData(player);

        class_2561 message;
        // A partner uuid that does not parse as a UUID, or any failure inside getPartnerName,
        // shows "Error" instead of ending the update.
        if (data.isLinked) {
            String partnerName = "Searching...";
            if (data.partnerUuid != null) {
                try {
                    UUID pid = UUID.fromString(data.partnerUuid);
                    partnerName = LifeManager.getInstance().getLinkManager().getPartnerName(pid, player);
                } catch (Exception e) {
                    partnerName = "Error";
                }
                message = class_2561.method_43470("§c💔 Linked to: §f" + partnerName + " 👤");
            } else {
                message = class_2561.method_43470("§8💔 Waiting for Link...");
            }
        } else {
            // Hearts Visualization
            message = class_2561.method_43470(
                    "§c" + LifeManager.getInstance().getHeartsString(data.lives));
        }

        // Add Combat Info if in combat
        long combatTime = CombatManager.getRemainingCombatTime(player);
        // Remaining milliseconds are cut to whole seconds, so 1500 ms shows 1s, and the last part
        // of a second shows 0s while the tag is still active.
        if (combatTime > 0) {
            message = message.method_27661().method_10852(class_2561.method_43470(" §7| §c⚔ " + (combatTime / 1000) + "s"));
        }

        // Use true for "overlay" (action bar)
        player.method_7353(message, true);
    }
}
