/*
 * Wires PvP tracking into the server: init sets up the scoreboard objectives, then listens for
 * living-entity deaths and, when a class_3222 dies to another class_3222, updates scores, the kill
 * log, bounties and Discord in that order. It also registers a /killlog command that prints a copy
 * of KillLogSystem's entries.
 */
package de.ellalor.core.pvp;

import com.mojang.brigadier.CommandDispatcher;

import de.ellalor.core.bounty.BountyManager;
import de.ellalor.core.discord.DiscordManager;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class KillTracker {

    public static void init(MinecraftServer server) {
        // Runs before the listener is registered so the objectives exist by the first death;
        // otherwise the increments find no objective and count nothing.
        ScoreboardManager.init(server);

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_3222 victim) {
                handlePlayerDeath(victim, source);
            }
        });

        registerCommand(server);
    }

    private static void handlePlayerDeath(class_3222 victim, class_1282 source) {
        // The attacker may be null or not a class_3222; both fail the check below, and the death
        // is ignored.
        class_1297 attacker = source.method_5529();

        if (attacker instanceof class_3222 killer) {
            // Killing oneself is skipped entirely: no score, log entry, bounty or message.
            if (killer.equals(victim)) return;

            // The scores are raised before the log, bounty and Discord steps. If one of those fails,
            // the kill and the death have still been counted.
            ScoreboardManager.incrementKill(killer);
            ScoreboardManager.incrementDeath(victim);

            KillLogSystem.logKill(killer.method_5477().getString(), victim.method_5477().getString());
            BountyManager.getInstance().checkAndClaimBounty(killer, victim);
            DiscordManager.getInstance().sendDeath(victim, "PvP", killer.method_5477().getString());
        }
    }

    private static void registerCommand(MinecraftServer server) {
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        dispatcher.register(class_2170.method_9247("killlog")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    context.getSource().method_45068(class_2561.method_43470("--- Recent PvP Kills ---"));
                    // Entries come out newest first; with no kills logged, only the header is
                    // sent.
                    for (String log : KillLogSystem.getLogs()) {
                        context.getSource().method_45068(class_2561.method_43470(log));
                    }
                    return 1;
                })
        );
    }
}
