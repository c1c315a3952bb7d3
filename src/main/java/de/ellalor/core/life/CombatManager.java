/*
 * Tracks combat tags between players. A damage hook tags both the victim and the attacker whenever
 * one player hurts another, and each tag sets an expiry that grows with repeated hits. Three
 * concurrent maps keyed by player UUID hold the expiry, the stack count and the last opponent.
 * Every tag or clear pushes the new state to the client through Networking.sendCombatSync. On
 * disconnect the current combat status is passed to DummyManager.spawnDummy.
 */
package de.ellalor.core.life;

import de.ellalor.core.duel.DuelManager;
import de.ellalor.core.dummy.DummyManager;
import de.ellalor.core.network.Networking;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CombatManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ellalor");
    private static final long BASE_TIME_MS = 30 * 1000; // 30 Sekunden Grundzeit
    private static final long TIME_PER_STACK = 5 * 1000; // +5 Sekunden pro weiterem Hit (Tension Mechanik)
    /**
     * Together these give 30 s at 0 stacks and 35 s at 1, and they reach the 120 s cap at 18
     * stacks, so the cap of 20 stacks in updateCombatState never changes the duration.
     */
    private static final long MAX_TIME_MS = 120 * 1000; // Max 2 Minuten

    /**
     * Entries are not removed when they expire. isInCombat compares the stored time with the
     * clock, and only clearCombat deletes them.
     */
    private static final Map<UUID, Long> combatExpiry = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> combatIntensity = new ConcurrentHashMap<>();
    /**
     * Maps each tagged player to the other side of their latest tag. After self-damage it maps the
     * player to themselves.
     */
    private static final Map<UUID, UUID> lastAttacker = new ConcurrentHashMap<>();

    public static void init(MinecraftServer server) {
        // Returns true in every case, so the hook only observes damage and never cancels it. Tags
        // happen only when both the damaged entity and the entity from method_5529 are players.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_3222 victim) {
                class_1297 attackerEntity = source.method_5529();
                if (attackerEntity instanceof class_3222 attacker) {
                    tagPlayer(victim, attacker);
                }
            }
            return true; // Allow damage
        });

        // Bei Disconnect: Dummy spawnen, Kampfstatus wird übergeben
        ServerPlayConnectionEvents.DISCONNECT.register((handler, minecraftServer) -> {
            class_3222 player = handler.method_32311();
            // Combat status is read at the moment of disconnect and handed over as a flag.
            DummyManager.spawnDummy(player, isInCombat(player));
        });
    }

    /**
     * Players in a duel are never tagged. If DuelManager has no instance, or the check throws, the
     * exception is ignored and tagging goes ahead.
     */
    public static void tagPlayer(class_3222 victim, class_3222 attacker) {
        // Check if either player is in an active duel
        try {
            if (DuelManager.getInstance() != null
                    && (DuelManager.getInstance().isInDuel(victim) || DuelManager.getInstance().isInDuel(attacker))) {
                return;
            }
        } catch (Exception e) {
        }

        LOGGER.info(
                "Combat Tag: " + victim.method_5477().getString() + " attacked by " + attacker.method_5477().getString());

        long now = System.currentTimeMillis();
        updateCombatState(victim, now);
        lastAttacker.put(victim.method_5667(), attacker.method_5667());

        // After self-damage, victim and attacker are the same player; skipping this block keeps
        // one hit from raising that player's stack count twice.
        if (!victim.equals(attacker)) {
            updateCombatState(attacker, now);
            lastAttacker.put(attacker.method_5667(), victim.method_5667());

            // Sync attacker state if not selfharm
            int attackerDuration = (int) (getRemainingCombatTime(attacker) / 1000);
            Networking.sendCombatSync(attacker, true, attackerDuration);
        }

        // Sync victim state
        int victimDuration = (int) (getRemainingCombatTime(victim) / 1000);
        Networking.sendCombatSync(victim, true, victimDuration);
    }

    private static void updateCombatState(class_3222 player, long now) {
        UUID uuid = player.method_5667();
        // Stacks count hits that land while the previous tag is still running, and a hit after
        // expiry resets them to 0. Example: a first hit gives 0 stacks and 30 s; a second hit
        // inside that window gives 1 stack and a fresh 35 s from now, not added to the time that
        // was left.
        boolean wasInCombat = isInCombat(player);

        int intensity = 0;
        if (wasInCombat) {
            // Stacking Logik
            intensity = combatIntensity.getOrDefault(uuid, 0) + 1;
        }

        // Cap Stacks
        intensity = Math.min(intensity, 20);

        // Wir setzen die Zeit neu auf: Basis + (Stacks * X), gedeckelt auf das Maximum
        long duration = BASE_TIME_MS + (intensity * TIME_PER_STACK);
        duration = Math.min(duration, MAX_TIME_MS);

        combatExpiry.put(uuid, now + duration);
        combatIntensity.put(uuid, intensity);
    }

    public static boolean isInCombat(class_3222 player) {
        Long expire = combatExpiry.get(player.method_5667());
        if (expire == null)
            return false;
        // An expiry equal to the current time already counts as out of combat.
        return System.currentTimeMillis() < expire;
    }

    public static long getRemainingCombatTime(class_3222 player) {
        Long expire = combatExpiry.get(player.method_5667());
        if (expire == null)
            return 0;
        return Math.max(0, expire - System.currentTimeMillis());
    }

    /**
     * Drops all three entries and sends a cleared state, so the client stops showing combat even
     * if time was still left.
     */
    public static void clearCombat(class_3222 player) {
        combatExpiry.remove(player.method_5667());
        combatIntensity.remove(player.method_5667());
        lastAttacker.remove(player.method_5667());

        // Sync cleared state
        Networking.sendCombatSync(player, false, 0);
    }
}
