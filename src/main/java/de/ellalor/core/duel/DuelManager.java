/*
 * Holds the server-wide duel state in two UUID maps and moves players through it. requestDuel
 * stores an outgoing request keyed by the requester, and acceptDuel consumes it so that startDuel
 * can record the pair. handleDeath, endDuelForcefully, endDuel and resetPlayer take the pair out
 * again. init must run before getInstance, which otherwise returns null, and all callers share
 * that one instance. Messages go to the players involved or, through broadcastDuelMessage, to
 * every connected player.
 */
package de.ellalor.core.duel;

import de.ellalor.core.finale.FinaleManager;
import de.ellalor.core.grave.GraveManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class DuelManager {
    /**
     * Set only by init; calling init again replaces it and with it all pending and active state.
     */
    private static DuelManager instance;
    private final MinecraftServer server;

    // Map: RequestSenderUUID -> RequestedTargetUUID
    private final Map<UUID, UUID> pendingRequests = new HashMap<>();

    // Map: PlayerUUID -> OpponentUUID
    private final Map<UUID, UUID> activeDuels = new HashMap<>();

    private DuelManager(MinecraftServer server) {
        this.server = server;
    }

    public static void init(MinecraftServer server) {
        instance = new DuelManager(server);
    }

    public static DuelManager getInstance() {
        return instance;
    }

    /**
     * Checks only the player's own key; startDuel writes both directions, so either participant
     * answers true while the duel is stored.
     */
    public boolean isInDuel(class_3222 player) {
        return activeDuels.containsKey(player.method_5667());
    }

    /**
     * The checks run in order: finale, sender busy, target busy, existing request. The request is
     * stored only after all of them pass. An existing request to a player who has left can no
     * longer be answered, so it does not block and is replaced.
     */
    public void requestDuel(class_3222 sender, class_3222 target) {
        if (FinaleManager.getInstance().isFinaleStarted()) {
            sender.method_7353(class_2561.method_43470("§cDuels are disabled during the Finale!"), false);
            return;
        }
        if (isInDuel(sender)) {
            sender.method_7353(class_2561.method_43470("§cYou are already in a duel!"), false);
            return;
        }
        if (isInDuel(target)) {
            sender.method_7353(class_2561.method_43470("§cTarget is already in a duel!"), false);
            return;
        }
        // A stored request counts only while its target still resolves to a connected player;
        // otherwise it is overwritten by the put below. A request to an online target blocks any
        // new request, even one to that same player.
        UUID pendingTarget = pendingRequests.get(sender.method_5667());
        if (pendingTarget != null && server.method_3760().method_14602(pendingTarget) != null) {
            sender.method_7353(class_2561.method_43470("§cYou already have a pending request. Wait or cancel."),
                    false);
            return;
        }

        // Keyed by the requester, so each player holds at most one outgoing request, while several
        // requesters may point at the same target.
        pendingRequests.put(sender.method_5667(), target.method_5667());
        sender.method_7353(class_2561.method_43470("§7Duel request sent to §e" + target.method_5477().getString()),
                false);

        // Send Clickable Messages
        target.method_7353(class_2561.method_43470("§6§l⚔ DUEL REQUEST ⚔"), false);
        target.method_7353(class_2561.method_43470("§e" + sender.method_5477().getString() + " §7wants to duel you!"),
                false);
        target.method_7353(class_2561.method_43470("§7(No heart loss, immediate revive)"), false);

        // The click runs the accept subcommand with the requester's name at request time;
        // DuelCommand resolves that name back to a connected player, so the accept fails if the
        // requester is no longer online under that name.
        class_2561 acceptText = class_2561.method_43470("§a[ACCEPT]")
                .method_27694(
                        style -> style.method_10977(class_124.field_1060)
                                .method_10982(true)
                                .method_10958(new class_2558(class_2558.class_2559.field_11750,
                                        "/legenden duel accept " + sender.method_5477().getString()))
                                .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                        class_2561.method_43470("Click to Accept"))));

        class_2561 denyText = class_2561.method_43470("§c[DENY]")
                .method_27694(style -> style.method_10977(class_124.field_1061)
                        .method_10982(true)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750,
                                "/legenden duel deny " + sender.method_5477().getString()))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43470("Click to Deny"))));

        target.method_7353(class_2561.method_43470("   ")
                .method_10852(acceptText)
                .method_27693("   ")
                .method_10852(denyText), false);
    }

    /**
     * target is the accepting player and sender is the requester. The request is keyed by the
     * requester's UUID and counts only if its stored target is the accepting player and neither
     * player has entered a duel since it was sent.
     */
    public void acceptDuel(class_3222 target, class_3222 sender) {
        System.out.println(
                "Duel Accept: " + target.method_5477().getString() + " accepting " + sender.method_5477().getString());

        // Each failed check below returns without touching the map, so the request stays and can
        // still be accepted or denied later.
        if (!pendingRequests.containsKey(sender.method_5667())) {
            target.method_7353(class_2561
                    .method_43470("§cNo pending request from this player found (Sender UUID not in map)."), false);
            return;
        }

        UUID requestedTarget = pendingRequests.get(sender.method_5667());
        if (!requestedTarget.equals(target.method_5667())) {
            target.method_7353(class_2561.method_43470(
                    "§cRequest mismatch! This request was for " + requestedTarget + " but you are "
                            + target.method_5667()),
                    false);
            return;
        }
        // Checked again at accept time because either player may have entered another duel after
        // the request was sent.
        if (isInDuel(sender) || isInDuel(target)) {
            target.method_7353(class_2561.method_43470("§cOne of you is already in a duel!"), false);
            return;
        }

        // Removing the request before startDuel means a second click on the same button finds
        // nothing and is refused.
        pendingRequests.remove(sender.method_5667());
        startDuel(sender, target);
    }

    /**
     * Removes the request only when it comes from sender and names target; in any other case
     * nothing changes and neither player is told.
     */
    public void denyDuel(class_3222 target, class_3222 sender) {
        if (pendingRequests.containsKey(sender.method_5667())
                && pendingRequests.get(sender.method_5667()).equals(target.method_5667())) {
            pendingRequests.remove(sender.method_5667());
            target.method_7353(class_2561.method_43470("§cDuel denied."), false);
            sender.method_7353(
                    class_2561.method_43470("§c" + target.method_5477().getString() + " denied your duel request."),
                    false);
        }
    }

    private void startDuel(class_3222 first, class_3222 second) {
        // Both directions are stored so a lookup from either player yields the other; handleDeath,
        // isDeathByOpponent and endDuelForcefully read the victim's own entry.
        activeDuels.put(first.method_5667(), second.method_5667());
        activeDuels.put(second.method_5667(), first.method_5667());

        preparePlayer(first);
        preparePlayer(second);

        broadcastDuelMessage(
                "§6§l⚔ DUEL: " + first.method_5477().getString() + " vs " + second.method_5477().getString()
                        + " STARTED!");
    }

    private void preparePlayer(class_3222 player) {
        player.method_6033(player.method_6063()); // Full Heal
        player.method_7344().method_7580(20); // Full Hunger
        player.method_6012(); // Clear effects
        player.method_7353(class_2561.method_43470("§aDuel Started! Fight!"), true);
    }

    public void handleDeath(class_3222 victim) {
        if (!isInDuel(victim))
            return;

        UUID winnerUuid = activeDuels.get(victim.method_5667());
        // The winner is looked up by UUID and is null when not connected; the broadcast then names
        // "Unknown" and endDuel skips the null side.
        class_3222 winner = server.method_3760().method_14602(winnerUuid);

        String winnerName = winner != null ? winner.method_5477().getString() : "Unknown";
        broadcastDuelMessage("§6§l🏆 DUEL WON by " + winnerName + " against " + victim.method_5477().getString() + "!");

        // Grave Mechanic
        GraveManager.createGraveForPlayer(victim);

        // Reset State
        endDuel(victim, winner);
    }

    /**
     * Removes each non-null player's own entry; a null argument removes nothing for that side.
     */
    public void endDuel(class_3222 p1, class_3222 p2) {
        if (p1 != null)
            activeDuels.remove(p1.method_5667());
        if (p2 != null)
            activeDuels.remove(p2.method_5667());
    }

    public void resetPlayer(UUID targetUuid) {
        // Remove the player's own pending request and active duel
        pendingRequests.remove(targetUuid);
        activeDuels.remove(targetUuid);
        // Find the opponent whose entry still points to this player
        UUID opponent = null;
        // The opponent is found by scanning for the entry that points back at this player. For a
        // pair A↔B, resetPlayer(A) drops A→B above, finds B→A here, and removes B. The loop stops
        // at the first match.
        for (Map.Entry<UUID, UUID> entry : activeDuels.entrySet()) {
            if (entry.getValue().equals(targetUuid)) {
                opponent = entry.getKey();
                break;
            }
        }
        if (opponent != null)
            activeDuels.remove(opponent);
    }

    /**
     * True only when the victim is in a duel and the damage source's attacker is a player whose
     * UUID equals the stored opponent; any other attacker, or none, gives false.
     */
    public boolean isDeathByOpponent(class_3222 victim, class_1282 source) {
        if (!isInDuel(victim))
            return false;
        UUID opponentUuid = activeDuels.get(victim.method_5667());
        if (opponentUuid == null)
            return false; // Should not happen if isInDuel is true

        if (source.method_5529() instanceof class_3222 killer) {
            return killer.method_5667().equals(opponentUuid);
        }
        return false;
    }
    

    /**
     * Cancels the duel without naming a winner and, unlike handleDeath, creates no grave.
     */
    public void endDuelForcefully(class_3222 victim) {
        if (!isInDuel(victim))
            return;
        
        // Find opponent
        UUID opponentUuid = activeDuels.get(victim.method_5667());
        class_3222 opponent = server.method_3760().method_14602(opponentUuid);
        
        // End Duel State; the opponent's entry goes by UUID, also when he is offline
        endDuel(victim, opponent);
        activeDuels.remove(opponentUuid);
        
        String victimName = victim.method_5477().getString();
        broadcastDuelMessage("§c§l✖ DUEL VOIDED: " + victimName + " died to external causes!");
        
        if (opponent != null) {
            opponent.method_7353(class_2561.method_43470("§eYour opponent died to something else. The duel is cancelled."), false);
            // Restore opponent to full health
            opponent.method_6033(opponent.method_6063());
        }
    }

    private void broadcastDuelMessage(String msg) {
        // Sends to every connected player, so all duel announcements are server-wide.
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_7353(class_2561.method_43470(msg), false);
        }
    }
}
