/*
 * Lets a linked player make their online partner glow by using a particular item while method_5715
 * holds, with at most one successful ping per 30 seconds per player. init builds the single shared
 * instance and registers the item-use hook, which forwards to handlePing. Partner data comes from
 * the life storage, while cooldowns live only in memory.
 */
package de.ellalor.core.partner;

import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class PartnerManager {
    private static PartnerManager instance;
    private final MinecraftServer server;

    /**
     * Time of each player's last successful ping in milliseconds, keyed by the pinging player's
     * UUID; it is never persisted.
     */
    private final Map<UUID, Long> pingCooldowns = new HashMap<>();
    private static final long COOLDOWN_MS = 30 * 1000;

    public PartnerManager(MinecraftServer server) {
        this.server = server;
    }

    /**
     * instance is assigned before the callback is registered because the callback calls through
     * it; getInstance returns null until init runs.
     */
    public static void init(MinecraftServer server) {
        instance = new PartnerManager(server);

        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (!world.field_9236) {
                // Pings only with item field_8251 in the used hand and method_5715 true; every
                // other use, and every use while field_9236 is set on the world, gets the
                // method_22430 result.
                if (player.method_5998(hand).method_7909() == class_1802.field_8251 && player.method_5715()) {
                    instance.handlePing((class_3222) player);
                    return class_1271.method_22427(player.method_5998(hand));
                }
            }
            return class_1271.method_22430(player.method_5998(hand));
        });
    }

    public static PartnerManager getInstance() {
        return instance;
    }

    public void handlePing(class_3222 player) {
        LifeManager manager = LifeManager.getInstance();
        LifeStorage.PlayerLifeData data = manager.getStorage().getData(player);

        if (!data.isLinked || data.partnerUuid == null || data.partnerUuid.isEmpty()) {
            player.method_7353(class_2561.method_43470("§cYou don't have a linked partner!"), true);
            return;
        }

        long now = System.currentTimeMillis();
        // A player with no entry defaults to 0, so the first ping passes the check.
        long lastUse = pingCooldowns.getOrDefault(player.method_5667(), 0L);

        if (now - lastUse < COOLDOWN_MS) {
            // Whole seconds left, truncated: with the last ping 12,500 ms ago, (30,000 − 12,500) /
            // 1000 gives 17.
            long remaining = (COOLDOWN_MS - (now - lastUse)) / 1000;
            player.method_7353(class_2561.method_43470("§cPing on cooldown! Wait " + remaining + "s."), true);
            return;
        }

        try {
            UUID partnerUuid = UUID.fromString(data.partnerUuid);
            class_3222 partner = server.method_3760().method_14602(partnerUuid);

            if (partner != null) {
                // Partner leuchtet für 100 Ticks
                partner.method_6092(new class_1293(
                        class_1294.field_5912,
                        100,
                        0,
                        false,
                        false,
                        true
                ));

                player.method_7353(class_2561.method_43470("§aPing sent! Partner is glowing."), true);
                partner.method_7353(class_2561.method_43470("§e§lYour partner pinged you!"), true);

                // The cooldown starts only after a ping reached an online partner, so an offline
                // partner or an unparsable UUID leaves it untouched.
                pingCooldowns.put(player.method_5667(), now);
            } else {
                player.method_7353(class_2561.method_43470("§cPartner is offline!"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
