/*
 * Tracks each player's remaining lives and decides what happens when they run out. init creates
 * the single instance, loads LifeStorage and registers three server hooks (respawn copy, death,
 * join), and every hook works through that shared instance. A player death goes to handleDeath,
 * which may hand it to the duel system; otherwise it makes a grave, logs to Discord, and then
 * either removes a life, moves the player into the linked phase via LinkManager, or eliminates
 * them. Elimination is a ban, or a game-mode change while a finale is running. After each change
 * the records are saved and pushed to the client with Networking.sendLifeSync. resetPlayer
 * restores a player and their partner to the starting values and lifts both bans.
 */
package de.ellalor.core.life;

import com.mojang.authlib.GameProfile;

import de.ellalor.core.EllaLorMod;
import de.ellalor.core.discord.DiscordManager;
import de.ellalor.core.duel.DuelManager;
import de.ellalor.core.finale.FinaleManager;
import de.ellalor.core.grave.GraveManager;
import de.ellalor.core.network.Networking;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1646;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3335;
import net.minecraft.class_3336;
import net.minecraft.server.MinecraftServer;

public class LifeManager {
    /**
     * Set only by init. getInstance, syncData and getPartnerName all dereference it, so init must
     * run before any of them.
     */
    private static LifeManager instance;

    /**
     * Holds every per-player life record. LinkManager reads and saves the same object through
     * getStorage.
     */
    private final LifeStorage storage = new LifeStorage();

    /**
     * Receives this manager so pairing can read and save the same storage.
     */
    private final LinkManager linkManager = new LinkManager(this);

    /**
     * The instance and its loaded storage must exist before the hooks are registered, because
     * every hook lambda reads instance.storage.
     */
    public static void init(MinecraftServer server) {
        instance = new LifeManager();
        instance.storage.load();

        // Initialize Combat Manager
        CombatManager.init(server);

        // COPY FROM: ensures game over persists through death
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            // CHECK: Is the player actually banned?
            boolean isBanned = oldPlayer.method_5682().method_3760().method_14563()
                    .method_14650(oldPlayer.method_7334());
            boolean finaleActive = false;

            // Any exception from the finale lookup is swallowed and counts as no finale, so the
            // ban path below still applies.
            try {
                if (FinaleManager.getInstance() != null &&
                        FinaleManager.getInstance().isFinaleStarted()) {
                    finaleActive = true;
                }
            } catch (Exception e) {
            }

            // A ban ends the copy only when no finale is running. During a finale a banned player
            // falls through to the lives check below.
            if (isBanned && !finaleActive) {
                // If banned (and no finale), show game over
                newPlayer.field_13987.method_52396(class_2561
                        .method_43470("§4§lGAME OVER\n\n§cYou have been eliminated."));
                return;
            }

            LifeStorage.PlayerLifeData data = instance.storage.getData(oldPlayer);
            // Check if player is already in GAME OVER state (0 lives, no link chance)
            // If so, keep them out of survival: spectator during the finale, otherwise ban
            if (data.lives <= 0 && !data.canEnterLinkedPhase && !data.isLinked) {
                // All three conditions must hold. For example, lives 0 with canEnterLinkedPhase
                // false but isLinked true is left alone and keeps playing.
                if (finaleActive) {
                    // During finale, allow death/respawn but force spectator
                    newPlayer.method_7336(class_1934.field_9219);
                } else {
                    // The player reaches here unbanned, because a banned player without a finale
                    // already returned above, so banPlayer adds a fresh entry.
                    instance.banPlayer(newPlayer, "You has lost all lives (Enforced).");
                    newPlayer.field_13987.method_52396(
                            class_2561.method_43470("§4§lGAME OVER\n\n§cYou have lost all lives."));
                }
            }
        });

        // Handle death
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Only class_3222 deaths go through the life rules. The class_1646 branch below is a
            // separate check, not an else.
            if (entity instanceof class_3222 player) {
                instance.handleDeath(player, damageSource, false);
            }
            // Handle Bot Death
            if (entity instanceof class_1646) {
                // A class_1646 entity with a tag of the form faketeam:<uuid1>:<uuid2> is treated
                // as a team of those two players.
                for (String tag : entity.method_5752()) {
                    if (tag.startsWith("faketeam:")) {
                        String[] parts = tag.split(":");
                        // Tags with fewer than three colon-separated parts are skipped without a
                        // log entry. For example, "faketeam:abc" splits into two parts.
                        if (parts.length >= 3) {
                            try {
                                // Both UUIDs are parsed before any write. A malformed one throws
                                // IllegalArgumentException, which is caught below, so neither
                                // player is changed.
                                UUID p1 = UUID.fromString(parts[1]);
                                UUID p2 = UUID.fromString(parts[2]);
                                // Wipe out the team from storage
                                instance.storage.setLives(p1, 0);
                                // setLives saves on each call, so the file is written twice, once
                                // per team member.
                                instance.storage.setLives(p2, 0);

                                // Announce
                                if (entity.method_5682() != null) {
                                    // The broadcast is sent only when the entity still has a
                                    // server reference. The log line below is written either way.
                                    entity.method_5682().method_3760().method_43514(
                                            class_2561.method_43470("§c§l\u2620 " + entity.method_5797().getString()
                                                    + " §c§lwurde eliminiert!"),
                                            false);
                                }
                                EllaLorMod.LOGGER
                                        .info("Bot team eliminated: " + p1 + " & " + p2);
                            } catch (Exception e) {
                                EllaLorMod.LOGGER
                                        .warn("Failed to parse faketeam tag: " + tag);
                            }
                        }
                        // Only the first faketeam tag is handled
                        break;
                    }
                }
            }
        });

        // SAFEGUARD: Enforce data on join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, s) -> {
            class_3222 player = handler.method_32311();
            // getData creates a default record (3 lives) for a first-time player, so data is never
            // null here.
            LifeStorage.PlayerLifeData data = instance.storage.getData(player);

            // Handle pending dummy death
            if (data.pendingDummyDeath) {
                // The inventory is emptied before the forced death. The flag is not cleared here;
                // handleDeath clears and saves it when that death reaches it through the death
                // hook, without taking a life.
                player.method_31548().method_5448();
                // Force death to respawn screen to ensure separation
                player.method_5768();
                // Play video on Linked Phase loss
                Networking.sendVideoPlay(player, "linked_loss");
            }

            String partnerName = "";
            // An empty partnerUuid string is treated like null, leaving partnerName empty.
            if (data.partnerUuid != null && !data.partnerUuid.isEmpty()) {
                partnerName = instance.linkManager.getPartnerName(
                        UUID.fromString(data.partnerUuid), player);
            }
            Networking.sendLifeSync(player, data, partnerName);
        });
    }

    public static LifeManager getInstance() {
        return instance;
    }

    public LifeStorage getStorage() {
        return storage;
    }

    public LinkManager getLinkManager() {
        return linkManager;
    }

    /**
     * Checks run in order. A pending dummy death is consumed with no other effect, and a duel
     * death by the opponent goes to DuelManager with no life lost. Otherwise combat state is
     * cleared, a grave is made, the death may be logged, and the life rules apply. Unless an early
     * return fires, the method ends with a save and a client sync.
     */
    public void handleDeath(class_3222 player, class_1282 source,
            boolean isCombatLog) {
        LifeStorage.PlayerLifeData data = storage.getData(player);

        // Check for pending dummy death: only clear the flag
        if (data.pendingDummyDeath) {
            data.pendingDummyDeath = false;
            storage.save();
            return;
        }

        // === DUEL SYSTEM INTEGRATION ===
        try {
            // Any exception here is swallowed, including one thrown by DuelManager.handleDeath or
            // endDuelForcefully. The death then counts as a normal one and costs a life.
            if (DuelManager.getInstance() != null && DuelManager.getInstance().isInDuel(player)) {
                // Determine if this is a duel death
                if (DuelManager.getInstance().isDeathByOpponent(player, source)) {
                    DuelManager.getInstance().handleDeath(player);
                    return; // No life loss for duel deaths!
                } else {
                    // Death outside of fighting area - forfeit duel
                    DuelManager.getInstance().endDuelForcefully(player);
                }
            }
        } catch (Exception e) {
            // Duel system not initialized, continue normally
        }

        // Clear combat state
        CombatManager.clearCombat(player);

        // --- GRAVE SYSTEM ---
        GraveManager.createGraveForPlayer(player);
        // --------------------

        // --- DISCORD LOGGING ---
        if (player.method_6081() == null
                || !(player.method_6081().method_5529() instanceof class_3222)) {
            // Not PvP: log the death with the name of the last damage source
            String deathMsg = "Unbekannt";
            // Reached only when no attacker is recorded or the attacker is not a class_3222, so
            // PvP deaths are not sent from here. Without a damage source the text stays
            // "Unbekannt".
            if (player.method_6081() != null)
                deathMsg = player.method_6081().method_5525();

            DiscordManager.getInstance().sendDeath(player,
                    deathMsg, null);
        }
        // -----------------------

        // Handle Linked Loss (Immediate Ban)
        if (data.isLinked) {
            // Check for Finale
            boolean finaleActive = false;
            // A linked player is eliminated on any death, whatever their lives. The finale check
            // repeats the one in the copy hook, and errors again count as no finale.
            try {
                FinaleManager finale = FinaleManager
                        .getInstance();
                if (finale != null && finale.isFinaleStarted())
                    finaleActive = true;
            } catch (Exception e) {
            }

            // Both outcomes play the same video. Only the finale branch sends a finale status, and
            // only the other branch bans.
            if (finaleActive) {
                // Soft Eliminate: Set to Spectator
                player.method_7336(class_1934.field_9219);
                player.method_7353(
                        class_2561.method_43470("§c§lDu bist im Finale ausgeschieden!"), false);
                player.method_7353(class_2561.method_43470("§7Du kannst als Zuschauer bleiben."), false);
                // Play video on Linked loss
                Networking.sendVideoPlay(player, "linked_loss");
                // Send Discord Status
                DiscordManager.getInstance().sendFinaleStatus(
                        "\u26d4 **" + player.method_5477().getString() + "** wurde im Finale eliminiert!");
            } else {
                // Normal Behavior: Ban
                banPlayer(player, "You lost your Linked Heart! Game Over.");
                // Play video on Linked loss
                Networking.sendVideoPlay(player, "linked_loss");
            }

            // Update partner as well
            if (data.partnerUuid != null) {
                // Only the partner's record is unlinked here. The dead player's own record keeps
                // its partnerUuid, which the sync at the end of this method still uses.
                try {
                    // A malformed stored UUID throws here and is only printed. The save and sync
                    // after this block still run.
                    UUID partnerUuid = UUID.fromString(data.partnerUuid);
                    LifeStorage.PlayerLifeData partnerData = storage.getData(partnerUuid);

                    // Unlink partner
                    partnerData.partnerUuid = null;
                    partnerData.canEnterLinkedPhase = false; // They missed their chance

                    // Notify partner if online
                    class_3222 partner = player.method_5682().method_3760().method_14602(partnerUuid);
                    // An offline partner gets no message. Their changed record reaches them
                    // through the sync on their next join.
                    if (partner != null) {
                        partner.method_7353(
                                class_2561.method_43470("§cYour linked partner " + player.method_5477().getString()
                                        + " died!"),
                                false);
                        partner.method_7353(class_2561
                                .method_43470("§4You have lost your chance for a Linked Heart phase!"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Normal heart loss
            data.lives--;
            // Example: lives 1 drops to 0, so the player either enters the linked phase (if
            // canEnterLinkedPhase) or is eliminated. Lives 3 drops to 2 and only triggers the
            // message, video and Discord notice.
            if (data.lives <= 0) {
                if (data.canEnterLinkedPhase) {
                    // enterLinkedPhase syncs on its own, so the player receives a second sync
                    // after the save below.
                    enterLinkedPhase(player, data);
                } else {
                    // Final Death (No chance left)
                    boolean finaleActive = false;
                    try {
                        FinaleManager finale = FinaleManager
                                .getInstance();
                        if (finale != null && finale.isFinaleStarted())
                            finaleActive = true;
                    } catch (Exception e) {
                    }

                    // Finale elimination here only changes the game mode and sends one message. No
                    // video and no Discord status, unlike the linked branch.
                    if (finaleActive) {
                        player.method_7336(class_1934.field_9219);
                        player.method_7353(class_2561.method_43470("§c§lDu bist im Finale ausgeschieden!"),
                                false);
                    } else {
                        banPlayer(player, "You lost all hearts and had no Linked Heart chance remaining!");
                    }
                }
            } else {
                player.method_7353(class_2561.method_43470("§cYou lost a heart! Lives remaining: " + data.lives),
                        false);
                // Play video on normal heart loss
                Networking.sendVideoPlay(player, "heart_loss");

                // Discord Notification
                DiscordManager.getInstance().sendHeartLoss(player, data.lives);
            }
        }
        // One save covers every branch above, including the partner record changed in the linked
        // branch, since getData returns the stored objects. When there is no partner, the player's
        // own method_5845 string is parsed, so the name sent is the player's own.
        storage.save();
        // Sync whoever is online
        Networking.sendLifeSync(player, data,
                linkManager.getPartnerName(
                        UUID.fromString(data.partnerUuid != null ? data.partnerUuid : player.method_5845()),
                        player));
    }

    /**
     * Returns "" for a null UUID. Otherwise LinkManager returns the online name, the cached
     * profile name, or "Unknown (Offline)".
     */
    public static String getPartnerName(UUID uuid,
            class_3222 player) {
        if (uuid == null)
            return "";
        return instance.linkManager.getPartnerName(uuid, player);
    }

    /**
     * A malformed stored partnerUuid makes UUID.fromString throw, and the exception goes to the
     * caller.
     */
    public static void syncData(class_3222 player) {
        LifeStorage.PlayerLifeData data = instance.storage.getData(player);
        Networking.sendLifeSync(player, data,
                getPartnerName(data.partnerUuid != null ? UUID.fromString(data.partnerUuid) : null, player));
    }

    /**
     * Marking isLinked first is required, because tryLink returns early unless isLinked is true
     * and partnerUuid is null. Nothing is saved here unless tryLink finds a partner; handleDeath
     * saves after this returns.
     */
    private void enterLinkedPhase(class_3222 player, LifeStorage.PlayerLifeData data) {
        // Sets exactly 0 even if the decrement went lower.
        data.lives = 0; // Ensure they stay at 0 hearts but are linked
        data.isLinked = true;

        player.method_7353(
                class_2561.method_43470("§4§l\u26a0 YOU HAVE LOST ALL HEARTS! \u26a0").method_27692(class_124.field_1067),
                false);
        player.method_7353(
                class_2561.method_43470("§cYou are now in LINKED PHASE. Searching for a partner..."),
                false);

        // Try to link immediately
        linkManager.tryLink(player);
        syncData(player);
    }

    /**
     * Does nothing if the profile is already banned, so repeated eliminations add no second entry
     * and send no second Discord notice.
     */
    public void banPlayer(class_3222 player, String reason) {
        GameProfile profile = player.method_7334();
        class_3335 banList = player.method_5682().method_3760().method_14563();

        if (!banList.method_14650(profile)) {
            class_3336 entry = new class_3336(profile,
                    null, "LegendenMod", null, reason);
            banList.method_14633(entry);

            try {
                // If writing the ban list throws, the Discord notice is skipped too, while the new
                // entry stays in the in-memory list.
                banList.method_14629();
                // Discord notification
                DiscordManager.getInstance().sendBan(player, reason);
            } catch (Exception e) {
                // Silently fail
            }
        }
    }

    public void resetPlayer(GameProfile profile, MinecraftServer server) {
        resetPlayerInternal(profile.getId(), profile, server);
    }

    public void resetPlayer(UUID uuid, MinecraftServer server) {
        // Uses the server's cached profile for the UUID, or a profile named "Unknown" with the
        // same UUID when none is cached.
        GameProfile profile = server.method_3793().method_14512(uuid).orElse(new GameProfile(uuid, "Unknown"));
        resetPlayerInternal(uuid, profile, server);
    }

    /**
     * The partner is reset before the target, and both are saved together further down. Both
     * players' pendingDummyDeath is cleared.
     */
    private void resetPlayerInternal(UUID uuid, GameProfile profile,
            MinecraftServer server) {
        try {
            System.out.println("Resetting player: " + uuid);
            LifeStorage.PlayerLifeData data = storage.getData(uuid);

            System.out.println("Data retrieved for " + uuid);

            // Break link on partner if exists
            if (data.partnerUuid != null) {
                try {
                    UUID partnerUuid = UUID.fromString(data.partnerUuid);
                    System.out.println("Found partner link: " + partnerUuid);
                    LifeStorage.PlayerLifeData partnerData = storage.getData(partnerUuid);

                    // Full reset of partner
                    partnerData.lives = 3;
                    partnerData.isLinked = false;
                    partnerData.partnerUuid = null;
                    partnerData.canEnterLinkedPhase = true;
                    partnerData.pendingDummyDeath = false; // Clear pending deaths

                    // CRITICAL: Unban partner immediately
                    System.out.println("Attempting unban partner...");
                    GameProfile partnerProfile = server.method_3793().method_14512(partnerUuid)
                            .orElse(new GameProfile(partnerUuid, "Unknown"));
                    server.method_3760().method_14563().method_14635(partnerProfile);

                    // Force save user ban list immediately for partner
                    try {
                        // A failed write is ignored here. The target's unban below writes the list
                        // again.
                        server.method_3760().method_14563().method_14629();
                    } catch (Exception e) {
                    }

                    // If the direct lookup returns null, the online list is scanned for a
                    // method_5845 string equal to the UUID.
                    class_3222 partner = server.method_3760().method_14602(partnerUuid);
                    if (partner == null) {
                        // Try fallback for partner
                        for (class_3222 p : server.method_3760().method_14571()) {
                            if (p.method_5845().equals(partnerUuid.toString())) {
                                partner = p;
                                break;
                            }
                        }
                    }

                    if (partner != null) {
                        System.out.println("Syncing partner: " + partner.method_5477().getString());
                        // The sync reads the record already updated above. It is sent before the
                        // heal and inventory clear, and before the storage save further down.
                        syncData(partner);
                        partner.method_6033(partner.method_6063());
                        partner.method_31548().method_5448(); // Clear items
                        partner.method_7353(
                                class_2561.method_43470(
                                        "§eYour life stats and link have been reset because your partner was reset!"),
                                false);
                        partner.method_7353(class_2561
                                .method_43470("§aYou have all hearts back and can link again."), false);
                    } else {
                        System.out.println("Partner reset (saved offline).");
                    }
                } catch (Exception e) {
                    System.out.println("Error resetting partner:");
                    e.printStackTrace();
                }
            }

            System.out.println("Resetting self data...");
            // The target gets the same default values as the partner.
            data.lives = 3;
            data.isLinked = false;
            data.partnerUuid = null;
            data.canEnterLinkedPhase = true;
            data.pendingDummyDeath = false;

            // Unban robustly
            System.out.println("Attempting unban...");
            System.out.println("Unbanning profile: " + profile.getName() + " : " + profile.getId());
            server.method_3760().method_14563().method_14635(profile);

            // Force save user ban list immediately
            try {
                server.method_3760().method_14563().method_14629();
                System.out.println("Ban list saved.");
            } catch (Exception e) {
                System.out.println("Error saving ban list: " + e.getMessage());
            }

            System.out.println("Saving LifeStorage...");
            // One save covers both the target and the partner record.
            storage.save();
            System.out.println("LifeStorage saved.");

            // Sync whoever is online
            class_3222 player = server.method_3760().method_14602(uuid);
            // Fallback: search the player list by UUID string
            if (player == null) {
                for (class_3222 p : server.method_3760().method_14571()) {
                    if (p.method_5845().equals(uuid.toString())) {
                        player = p;
                        break;
                    }
                }
            }

            if (player != null) {
                System.out.println("Syncing target: " + player.method_5477().getString());
                syncData(player);
                // Unlike the partner, the target's inventory is not cleared.
                player.method_6033(player.method_6063()); // Heal them if they were dead/dying
                player.method_7353(
                        class_2561
                                .method_43470("§a§lYour hearts and life stats have been fully RESET!"),
                        false);
            } else {
                System.out.println("Target not found online.");
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed. Fields set before it stay changed in memory
            // and are written by the next save made anywhere.
            System.out.println("CRITICAL ERROR in resetPlayer:");
            e.printStackTrace();
        }
    }

    public String getHeartsString(int lives) {
        // Repeats the heart symbol once per life. For example, 3 gives three hearts, and 0 or -1
        // gives "".
        return "\u2764\ufe0f".repeat(Math.max(0, lives));
    }
}
