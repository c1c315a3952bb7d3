/*
 * Runs a timed server-wide finale in three stages: a persisted countdown, then phased world-border
 * shrinking, then a last-team-standing victory check. init builds the singleton, loads
 * FinaleStorage, resumes an active run and starts a one-second scheduler. That scheduler hands
 * tick to the server thread only while method_3806 holds. Join and disconnect hooks keep the
 * shared boss bar's player list current. Each tick reads the stored data and either advances the
 * countdown or, once finaleStarted is set, advances border phases and then checks for a single
 * surviving team. Start, phase and victory changes are saved to FinaleStorage so that a restart
 * continues from the stored timestamps and phase index.
 */
package de.ellalor.core.finale;

import de.ellalor.core.EllaLorMod;
import de.ellalor.core.discord.DiscordManager;
import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;
import de.ellalor.core.spawn.BackupSpawnManager;
import de.ellalor.core.spawn.BackupSpawnPointLoader;
import de.ellalor.core.spawn.PlayerSpawnStorage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1259;
import net.minecraft.class_1642;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_2784;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_3335;
import net.minecraft.class_3417;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/**
 * Manages the final event of the server.
 * Handles countdown, border shrinking, unbanning players, and victory condition.
 */
public class FinaleManager {

    /**
     * Set only by init; getInstance returns null before init has run.
     */
    private static FinaleManager instance;
    private final FinaleStorage storage;
    private MinecraftServer server;
    /**
     * Single-thread timer whose only job is to post tick to the server thread, so tick and the
     * state it changes run on that thread.
     */
    private ScheduledExecutorService scheduler;
    /**
     * One boss bar shared by the countdown and the active finale. Players are added on start,
     * resume and join, and removed on leave.
     */
    private class_3213 countdownBossBar;
    /**
     * Held in memory only and starting at 0, so the first countdown tick after load always
     * announces, because now minus 0 exceeds every interval.
     */
    private long lastChatAnnouncement = 0;

    // Finale Constants
    private static final double START_SIZE = 960.0;
    /**
     * Lower bound for the border size; each shrink step is clamped to it.
     */
    private static final double END_SIZE = 150.0;
    private static final long COUNTDOWN_DURATION_MS = 24 * 60 * 60 * 1000L; // 24 hours
    /**
     * Also used as the border's transition time, so a shrink lasts exactly one phase. At 0.01
     * blocks per second over 600 s, that is 6 blocks.
     */
    private static final long PHASE_DURATION = 10 * 60 * 1000L; // 10 minutes

    // ============================================
    // INITIALIZATION
    // ============================================

    private FinaleManager() {
        // The storage is created here but not loaded; init loads it before anything reads the
        // data.
        this.storage = new FinaleStorage();
    }

    public static void init(MinecraftServer server) {
        instance = new FinaleManager();
        instance.server = server;
        // Loading must come before the isActive check below, which reads the loaded data.
        instance.storage.load();

        // Setup BossBar
        instance.countdownBossBar = new class_3213(
                class_2561.method_43470("⏳ Finale"),
                class_1259.class_1260.field_5783,
                class_1259.class_1261.field_5795
        );
        // Kept hidden until a finale is started or resumed.
        instance.countdownBossBar.method_14091(false);

        // Resume if running
        if (instance.storage.getData().isActive) {
            // Resuming only re-shows the bar. Timing continues from the stored absolute
            // timestamps, so an expired countdown starts the finale on the first tick.
            instance.resumeFinale();
        }

        // Start Ticker
        instance.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fires every second after a one-second delay. server.execute moves tick onto the server
        // thread, and the method_3806 guard skips ticks while it is false.
        instance.scheduler.scheduleAtFixedRate(() -> {
            if (server.method_3806()) {
                server.execute(instance::tick);
            }
        }, 1, 1, TimeUnit.SECONDS);

        // Events
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server1) ->
                instance.onPlayerJoin(handler.method_32311()));
        // Leaving players are always removed from the bar, while joins re-add them only while a
        // finale is active.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server1) ->
                instance.onPlayerLeave(handler.method_32311()));
    }

    public static void shutdown(MinecraftServer server) {
        if (instance != null) {
            // Stops future scheduled runs before the final save, so no tick is posted after this
            // point.
            if (instance.scheduler != null) instance.scheduler.shutdown();
            instance.storage.save();
        }
    }

    public static FinaleManager getInstance() {
        return instance;
    }

    // ============================================
    // CONTROL
    // ============================================

    public void startCountdown() {
        FinaleStorage.FinaleData data = storage.getData();
        data.isActive = true;
        // An absolute wall-clock end time, 86,400,000 ms ahead, so the countdown keeps running
        // across restarts.
        data.countdownEndTime = System.currentTimeMillis() + COUNTDOWN_DURATION_MS;
        data.finaleStarted = false;
        data.borderCenterX = 0;
        data.borderCenterZ = 0;
        data.currentBorderSize = START_SIZE;
        // Stays 0 during the countdown; tick sets it when the countdown expires, so phase timing
        // starts at the real finale start.
        data.lastPhaseTime = 0;
        data.phaseIndex = 0;
        storage.save();

        countdownBossBar.method_14091(true);
        // Only players online now are added here; later arrivals are added in onPlayerJoin.
        for (class_3222 p : server.method_3760().method_14571()) countdownBossBar.method_14088(p);

        broadcastMessage("§d§l⚔ FINALE COUNTDOWN GESTARTET! ⚔");
        broadcastMessage("§7Das Finale beginnt in §e24 Stunden§7!");
        EllaLorMod.LOGGER.info("Finale countdown started!");

        DiscordManager.getInstance().sendFinaleStatus(
                "⏳ **Finale Countdown Started!**\nThe Finale begins in **24 Hours**!");
    }

    public void startInstant() {
        FinaleStorage.FinaleData data = storage.getData();
        data.isActive = true;
        // With the end time set to now and finaleStarted already true, tick skips the countdown
        // branch entirely.
        data.countdownEndTime = System.currentTimeMillis(); // Now
        data.finaleStarted = true;
        data.borderCenterX = 0;
        data.borderCenterZ = 0;
        data.currentBorderSize = START_SIZE;
        // Phase 0, the initial wait at 960, starts timing immediately.
        data.lastPhaseTime = System.currentTimeMillis();
        data.phaseIndex = 0;
        storage.save();

        countdownBossBar.method_14091(true);
        for (class_3222 p : server.method_3760().method_14571()) countdownBossBar.method_14088(p);
        // Called directly because tick only triggers the start when a countdown expires.
        triggerFinaleStart();
        EllaLorMod.LOGGER.info("Finale INSTANT started!");

        DiscordManager.getInstance().sendFinaleStatus(
                "⚡ **Finale INSTANTLY Started!**\nGood luck to all legends!");
    }

    public void stopFinale() {
        // Clears the stored finale state and saves nothing else here.
        storage.reset();
        countdownBossBar.method_14091(false);
        countdownBossBar.method_14094();

        class_2784 border = server.method_30002().method_8621();
        // The centre is set back to 0,0 before the size is reset.
        border.method_11978(0, 0);
        border.method_11969(30000000.0); // Reset to the default world border size

        broadcastMessage("§c§lFinale wurde abgebrochen! (Border Reset)");
        EllaLorMod.LOGGER.info("Finale stopped and border reset to 30,000,000");

        DiscordManager.getInstance().sendFinaleStatus(
                "🛑 **Finale Stopped**\nThe event has been cancelled and the border reset.");
    }

    /**
     * During a countdown, the next tick rewrites the bar's title, progress and colour from the
     * stored end time.
     */
    private void resumeFinale() {
        for (class_3222 p : server.method_3760().method_14571()) countdownBossBar.method_14088(p);
        countdownBossBar.method_14091(true);
        EllaLorMod.LOGGER.info("Resumed active finale");
    }

    // ============================================
    // PLAYER EVENTS
    // ============================================

    public void onPlayerJoin(class_3222 player) {
        if (storage.getData().isActive) {
            countdownBossBar.method_14088(player);

            // Spectator Handling
            if (storage.getData().finaleStarted) {
                // Checked on every join once the finale has started. Any player with zero or fewer
                // lives is moved to spectator, not only newly eliminated ones.
                LifeStorage.PlayerLifeData lifeData = LifeManager.getInstance().getStorage().getData(player);
                if (lifeData.lives <= 0) {
                    player.method_7336(class_1934.field_9219); // Spectator
                    player.method_7353(class_2561.method_43470("§7Du bist eliminiert und schaust als Zuschauer zu."), false);
                }
            }
        }
    }

    public void onPlayerLeave(class_3222 player) {
        countdownBossBar.method_14089(player);
    }

    // ============================================
    // TICK LOGIC
    // ============================================

    private void tick() {
        FinaleStorage.FinaleData data = storage.getData();
        // While inactive the scheduler keeps firing, but each tick returns here.
        if (!data.isActive) return;

        long now = System.currentTimeMillis();

        if (!data.finaleStarted) {
            // COUNTDOWN LOGIC
            long remaining = data.countdownEndTime - now;
            // This also catches a countdown that expired while the server was offline.
            if (remaining <= 0) {
                data.finaleStarted = true;
                // Phase 1 fires one PHASE_DURATION after this point, and the save makes that
                // timing survive a restart.
                data.lastPhaseTime = now;
                storage.save();
                triggerFinaleStart();
                DiscordManager.getInstance().sendFinaleStatus(
                        "⚔ **Finale Has Begun!**\nThe border is now active. Fight for glory!");
            } else {
                updateCountdownBossBar(remaining);
                handleCountdownAnnouncements(remaining);
            }
        } else {
            // FINALE RUNNING LOGIC

            // 1. Border Stages
            handleBorderShrink(now);

            // 2. Check Victory
            checkVictory();
        }
    }

    private void updateCountdownBossBar(long remainingMs) {
        // Example: 5,430,000 ms gives h=1, m=30, s=30, shown as "1h 30m". Seconds appear only
        // below one hour.
        long h = remainingMs / (1000 * 60 * 60);
        long m = (remainingMs % (1000 * 60 * 60)) / (1000 * 60);
        long s = (remainingMs % (1000 * 60)) / 1000;

        String timeStr;
        if (h > 0) timeStr = String.format("%dh %dm", h, m);
        else if (m > 0) timeStr = String.format("%dm %ds", m, s);
        else timeStr = String.format("%ds", s);

        countdownBossBar.method_5413(class_2561.method_43470("⏳ Finale in: " + timeStr));
        // Remaining time over the full 24 h, so 12 h left gives 0.5. The clamp keeps the value in
        // 0..1 even if the end time lies further ahead.
        float progress = (float) remainingMs / COUNTDOWN_DURATION_MS;
        countdownBossBar.method_5408(Math.max(0.0f, Math.min(1.0f, progress)));

        // Color logic
        if (remainingMs < 10 * 60 * 1000) countdownBossBar.method_5416(class_1259.class_1260.field_5784);
        else if (remainingMs < 60 * 60 * 1000) countdownBossBar.method_5416(class_1259.class_1260.field_5782);
        else countdownBossBar.method_5416(class_1259.class_1260.field_5783);
    }

    private void handleCountdownAnnouncements(long remainingMs) {
        // Announce every hour above 1h, every 10m above 10m, every 1m below
        long now = System.currentTimeMillis();
        // Truncated to whole minutes, so 3,599,999 ms counts as 59 and already uses the 10-minute
        // interval.
        long minutes = remainingMs / 60000;

        long interval = 3600000; // 1h default
        if (minutes <= 60) interval = 600000; // 10m
        if (minutes <= 10) interval = 60000; // 1m

        // Intervals are measured from the previous announcement, not aligned to the end time, so
        // messages drift relative to round times.
        if (now - lastChatAnnouncement >= interval) {
            lastChatAnnouncement = now;
            broadcastMessage("§d⏳ §7Finale in: §e" + formatTime(remainingMs));
            // Play sound for everyone
            if (minutes <= 10) {
                for (class_3222 p : server.method_3760().method_14571()) {
                    p.method_5783(class_3417.field_14622.comp_349(), 1.0f, 1.0f);
                }
            }
        }
    }

    private void triggerFinaleStart() {
        EllaLorMod.LOGGER.info("FINALE STARTING!");

        // BossBar transformation
        countdownBossBar.method_5413(class_2561.method_43470("⚔ FINALE AKTIV ⚔"));
        countdownBossBar.method_5416(class_1259.class_1260.field_5784);
        countdownBossBar.method_5408(1.0f);

        // Unban logic
        try {
            // Each banned name is resolved through method_3793().method_14515, and only names that
            // resolve are removed. The list is saved once after the loop. Any exception skips the
            // remaining removals and the save, but the rest of the start still runs.
            class_3335 banList = server.method_3760().method_14563();
            String[] names = banList.method_14636();
            for (String name : names) {
                server.method_3793().method_14515(name).ifPresent(p -> {
                    banList.method_14635(p);
                    EllaLorMod.LOGGER.info("Unbanned player: " + name);
                });
            }
            banList.method_14629(); // Save
            EllaLorMod.LOGGER.info("Unbanned players for finale.");
        } catch (Exception e) {
            EllaLorMod.LOGGER.error("Failed to unban players: ", e);
        }

        // Visuals
        for (class_3222 p : server.method_3760().method_14571()) {
            p.field_13987.method_14364(new class_5905(20, 100, 20));
            p.field_13987.method_14364(new class_5904(class_2561.method_43470("§4§l⚔ DAS FINALE BEGINNT ⚔")));
            p.field_13987.method_14364(new class_5903(class_2561.method_43470("§7Möge der Beste gewinnen!")));
            p.method_5783(class_3417.field_14671, 1.0f, 1.0f);
            p.method_5783(class_3417.field_15195, 1.0f, 1.0f);
        }

        // Reset border to start
        class_2784 border = server.method_30002().method_8621();
        // Matches the 0,0 centre used by stopFinale and by every shrink step.
        border.method_11978(0, 0);
        border.method_11969(START_SIZE); // Ensure instant set

        // Sync current size in storage as well
        storage.getData().currentBorderSize = START_SIZE;

        // Reset backup spawns to 0,0
        BackupSpawnPointLoader.SpawnPoint finaleSpawn = new BackupSpawnPointLoader.SpawnPoint(0.0, 64.0, 0.0, 0.0f, 0.0f);
        // If BackupSpawnManager has no storage, spawns stay untouched. Only players online at this
        // moment get the new spawn at 0, 64, 0.
        PlayerSpawnStorage spawnStorage = BackupSpawnManager.getStorage();
        if (spawnStorage != null) {
            for (class_3222 p : server.method_3760().method_14571()) {
                spawnStorage.setPlayerSpawn(p.method_5667(), finaleSpawn);
            }
            EllaLorMod.LOGGER.info("Reset all backup spawns to 0,0 for finale");
        }

        broadcastMessage("§4§l⚔ DAS FINALE HAT BEGONNEN! ⚔");
        broadcastMessage("§7Phase 1: 10 Minuten Wartezeit bei 960 Blöcken.");
    }

    private void handleBorderShrink(long now) {
        FinaleStorage.FinaleData data = storage.getData();

        // Phase Duration: 10 Minutes (600,000 ms)
        if (now - data.lastPhaseTime >= PHASE_DURATION) {
            // The next phase is timed from this tick rather than from the ideal boundary, so a
            // late tick pushes every later phase back by that delay.
            data.lastPhaseTime = now;
            // The index is incremented before the schedule is chosen, so the first change after
            // the initial wait applies phase 1.
            data.phaseIndex++;

            // Calculate next step
            double shrinkAmount = 0;
            String type = "";
            double speed = 0; // blocks per second

            // Schedule (10m per phase):
            // Phase 0: Wait
            // Phase 1: Slow -> 0.01
            // Phase 2: Wait
            // Phase 3: Medium -> 0.05
            // Phase 4: Wait
            // Phase 5: Fast -> 0.1
            // Phase 6+: Wait on even phases, Fast (0.1) on odd phases

            if (data.phaseIndex == 1) {
                speed = 0.01; type = "§alangsam";
            } else if (data.phaseIndex == 3) {
                speed = 0.05; type = "§emittel";
            } else if (data.phaseIndex == 5 || data.phaseIndex >= 7) {
                // For phases 8, 10 and so on, the outer test passes but neither inner branch does.
                // Speed therefore stays 0 and the phase waits, while phase 6 fails the outer test.
                if (data.phaseIndex >= 7 && data.phaseIndex % 2 != 0) {
                    // Just keeping it fast
                    speed = 0.1;
                    type = "§cschnell";
                } else if (data.phaseIndex == 5) {
                    speed = 0.1;
                    type = "§cschnell";
                }
            }

            if (speed > 0) {
                // Constant speed over the phase duration
                double durationSeconds = PHASE_DURATION / 1000.0;
                // Fixed steps of 6, 30 and 60 blocks. Starting at 960, the targets are 954 after
                // phase 1, 924 after phase 3, 864 after phase 5 and 804 after phase 7.
                shrinkAmount = speed * durationSeconds;

                // Cap at min size
                double newSize = Math.max(END_SIZE, data.currentBorderSize - shrinkAmount);

                // Apply
                class_2784 border = server.method_30002().method_8621();
                border.method_11978(0, 0);
                // Storage records the target size at once, so getStatus and later phases use the
                // target rather than the size mid-transition.
                border.method_11957(data.currentBorderSize, newSize, PHASE_DURATION);
                data.currentBorderSize = newSize;

                broadcastMessage("§d⚡ §7Grenze schrumpft " + type + " §7(" + speed + " Bl/s)!");
            } else {
                // WAITING PHASES
                class_2784 border = server.method_30002().method_8621();
                // Because storage already holds the previous target, this snaps the border to
                // where the last shrink was heading.
                border.method_11969(data.currentBorderSize); // Stop shrinking
                broadcastMessage("§d🛑 §7Grenze bleibt für 10 Minuten stehen.");
            }

            // Saved on each phase change so that a restart continues from the stored phaseIndex
            // and lastPhaseTime.
            storage.save();
        }
    }

    // Victory check using LifeStorage data directly
    private void checkVictory() {
        LifeManager lifeManager = LifeManager.getInstance();
        // Without LifeManager, no victory can be decided and this tick's check is skipped.
        if (lifeManager == null) return;

        LifeStorage lifeStorage = lifeManager.getStorage();
        // Living players count as solo teams unless linked; linked players and their living
        // partners add their pair while the link holds on both sides
        Set<String> activeTeams = new HashSet<>();
        Map<String, String> teamNames = new HashMap<>(); // Key -> Display Name

        // Unlinked living players count one by one. Two linked partners both produce the same pair
        // key, so a pair counts once. A linked death clears the partner's partnerUuid, so a
        // partner whose record no longer names this player ends the pair.
        for (String uuidStr : lifeStorage.getAllKnownUuids()) {
            UUID uuid = UUID.fromString(uuidStr);
            LifeStorage.PlayerLifeData data = lifeStorage.getData(uuid);
            // A player is paired only if the stored partner is known and that partner's record
            // names this player back. A one-sided link counts as unpaired.
            boolean paired = data.partnerUuid != null && lifeStorage.getAllKnownUuids().contains(data.partnerUuid)
                    && uuidStr.equals(lifeStorage.getData(UUID.fromString(data.partnerUuid)).partnerUuid);

            // Unpaired players with no lives add no key at all.
            if (data.lives > 0 && !paired) {
                // Solo
                String key = "SOLO:" + uuidStr;
                activeTeams.add(key);
                teamNames.put(key, getPlayerName(uuid));
                continue;
            }
            // A paired player adds the pair key while either alive or marked isLinked. A pair
            // therefore stays in the game while either side still qualifies.
            if ((data.isLinked || data.lives > 0) && paired) {
                // Pair Key: "min:max" to ensure uniqueness regardless of raw order
                String pairKey = createPairKey(uuidStr, data.partnerUuid);
                activeTeams.add("PAIR:" + pairKey);
            }
        }

        // Refine Victory Check
        if (activeTeams.size() == 1) {
            String teamKey = activeTeams.iterator().next();
            if (teamKey.startsWith("SOLO:")) {
                // Solo Win
                String name = teamNames.get(teamKey);
                triggerVictorySolo(name);
            } else if (teamKey.startsWith("PAIR:")) {
                // Pair Win
                String rawPairs = teamKey.substring(5); // Remove "PAIR:"
                // UUID strings use hyphens, not colons, so the split yields exactly the two sorted
                // ids.
                String[] uuids = rawPairs.split(":");
                String name1 = getPlayerName(UUID.fromString(uuids[0]));
                String name2 = getPlayerName(UUID.fromString(uuids[1]));
                triggerVictory(name1, name2);
            }
        }
        // Everyone eliminated: the finale stays in its current state
    }

    private String createPairKey(String uuid1, String uuid2) {
        // Sorting by string order makes both partners build the same key. For example, ids "b…"
        // and "a…" both give "a…:b…".
        if (uuid1.compareTo(uuid2) < 0) return uuid1 + ":" + uuid2;
        return uuid2 + ":" + uuid1;
    }

    private String getPlayerName(UUID uuid) {
        // Falls back to "Unknown" when method_14512 finds no entry for the UUID.
        return server.method_3793().method_14512(uuid).map(p -> p.getName()).orElse("Unknown");
    }

    private void triggerVictorySolo(String name) {
        EllaLorMod.LOGGER.info("VICTORY SOLO: " + name);
        // Clearing isActive first makes every later tick return early, so the victory fires only
        // once.
        stopFinaleLogic();

        for (class_3222 p : server.method_3760().method_14571()) {
            p.field_13987.method_14364(new class_5905(20, 200, 40));
            p.field_13987.method_14364(new class_5904(class_2561.method_43470("§6§l🏆 GEWONNEN! 🏆")));
            p.field_13987.method_14364(new class_5903(class_2561.method_43470("§e" + name + " §7ist die Legende!")));
            p.method_5783(class_3417.field_15195, 1.0f, 1.0f);
            p.method_5783(class_3417.field_14709, 1.0f, 0.5f);
            p.method_5783(class_3417.field_14702, 1.0f, 1.0f);
        }

        broadcastMessage("");
        broadcastMessage("§6§l═══════════════════════════════════");
        broadcastMessage("§6§l       🏆 HERZLICHEN GLÜCKWUNSCH! 🏆");
        broadcastMessage("");
        broadcastMessage("§e§l         " + name);
        broadcastMessage("");
        broadcastMessage("§7         Die letzte Legende!");
        broadcastMessage("§6§l═══════════════════════════════════");
        broadcastMessage("");

        DiscordManager.getInstance().sendFinaleStatus(
                "🏆 **" + name + "** hat das Projekt **GEWONNEN**! Herzlichen Glückwunsch!");
    }

    private void triggerVictory(String name1, String name2) {
        EllaLorMod.LOGGER.info("VICTORY PAIR: " + name1 + " & " + name2);
        // Same shutdown as the solo win; only the shown names differ.
        stopFinaleLogic();

        for (class_3222 p : server.method_3760().method_14571()) {
            p.field_13987.method_14364(new class_5905(20, 200, 40));
            p.field_13987.method_14364(new class_5904(class_2561.method_43470("§6§l🏆 GEWONNEN! 🏆")));
            p.field_13987.method_14364(new class_5903(class_2561.method_43470("§c❤ " + name1 + " §7& §c" + name2 + " ❤")));
            p.method_5783(class_3417.field_15195, 1.0f, 1.0f);
            p.method_5783(class_3417.field_14709, 1.0f, 0.5f);
            p.method_5783(class_3417.field_14702, 1.0f, 1.0f);
        }

        broadcastMessage("");
        broadcastMessage("§6§l═══════════════════════════════════");
        broadcastMessage("§6§l       🏆 HERZLICHEN GLÜCKWUNSCH! 🏆");
        broadcastMessage("");
        broadcastMessage("§c§l         ❤ " + name1 + " §7§l& §c§l" + name2 + " ❤");
        broadcastMessage("");
        broadcastMessage("§7         Die letzten Legenden!");
        broadcastMessage("§6§l═══════════════════════════════════");
        broadcastMessage("");

        DiscordManager.getInstance().sendFinaleStatus(
                "🏆 **" + name1 + " & " + name2 + "** haben das Projekt **GEWONNEN**! Herzlichen Glückwunsch!");
    }

    private void stopFinaleLogic() {
        // Unlike stopFinale, the stored border size and phase data are kept; only isActive is
        // cleared.
        storage.getData().isActive = false;
        storage.save();

        class_2784 border = server.method_30002().method_8621();
        // A direct size set, as in the waiting phases, here using the value method_11965 returns.
        border.method_11969(border.method_11965());

        // Players stay registered on the bar; it is only hidden.
        countdownBossBar.method_14091(false);
    }

    private String formatTime(long ms) {
        // Truncates rather than rounds: 5,430,000 ms gives "1h 30m", 90,000 gives "1m", and
        // anything under a minute gives "0m".
        long h = ms / 3600000;
        long m = (ms % 3600000) / 60000;
        if (h > 0) return String.format("%dh %dm", h, m);
        return String.format("%dm", m);
    }

    private void broadcastMessage(String message) {
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_7353(class_2561.method_43470(message), false);
        }
        // Empty strings still go to players as blank chat lines but are not logged. For the log,
        // each § plus the following character is removed.
        if (!message.isEmpty()) EllaLorMod.LOGGER.info("[Finale] " + message.replaceAll("§.", ""));
    }

    public boolean isFinaleStarted() {
        return storage.getData().finaleStarted;
    }

    public String getStatus() {
        FinaleStorage.FinaleData data = storage.getData();
        if (!data.isActive) return "§7Finale ist nicht aktiv.";
        if (!data.finaleStarted) {
            long remaining = data.countdownEndTime - System.currentTimeMillis();
            return "§dCountdown: §e" + formatTime(remaining) + " §7verbleibend";
        }
        // This is the stored target size cut to an int, which can differ from the live border
        // during a shrink.
        return "§c§lFinale AKTIV! §7Border: " + (int)data.currentBorderSize + " Blöcke";
    }

    // ============================================
    // BOT SPAWNING
    // ============================================

    public void spawnBots(class_3222 player, int count) {
        // A count of zero or less spawns nothing. Names restart at Bot_1 on every call, so they
        // repeat across calls.
        for (int i = 0; i < count; i++) {
            class_1642 zombie = new class_1642(server.method_30002()); // Zombie entity
            zombie.method_23327(player.method_23317(), player.method_23318(), player.method_23321());
            zombie.method_5665(class_2561.method_43470("Bot_" + (i + 1))); // Custom name

            zombie.method_5880(true);
            zombie.method_5977(true);

            // Each zombie goes into server.method_30002() at the player's coordinates, and the
            // player gets one confirmation line per zombie.
            server.method_30002().method_8649(zombie); // Spawn entity
            player.method_7353(class_2561.method_43470("Spawned Bot_" + (i + 1)), false);
        }
    }
}
