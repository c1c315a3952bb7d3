/*
 * Enforces a daily playtime limit. Once per second a background scheduler queues work on the
 * server thread that adds one second to every online player's stored total and updates that
 * player's boss bar. Players who reached their limit are kicked, or warned when method_3816 is
 * false. Totals are cleared when the local date changes, which is checked at init and on every
 * tick. All state is static and shared: init must run first because tick, getStorage and
 * kickPlayer rely on the fields it sets, and shutdown stops the scheduler and saves.
 */
package de.ellalor.core.playtime;

import de.ellalor.core.EllaLorMod;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class PlaytimeManager {
    private static PlaytimeStorage storage;
    private static ScheduledExecutorService scheduler;
    private static MinecraftServer serverInstance;
    private static final Map<UUID, class_3213> bossBars = new ConcurrentHashMap<>();

    /**
     * Storage is loaded before checkDailyReset and before the scheduler starts, because both read
     * it.
     */
    public static void init(MinecraftServer server) {
        serverInstance = server;

        storage = new PlaytimeStorage();
        storage.load();

        checkDailyReset();

        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(PlaytimeManager::tick, 1, 1, TimeUnit.SECONDS);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, minecraftServer) -> {
            createBossBar(handler.method_32311());
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, minecraftServer) -> {
            removeBossBar(handler.method_32311());
        });

        PlaytimeCommand.register(server);
    }

    public static void shutdown(MinecraftServer server) {
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (storage != null) {
            storage.save();
        }
    }

    public static PlaytimeStorage getStorage() {
        return storage;
    }

    /**
     * On a first run with no stored date, getLastReset records today and nothing is cleared.
     * Afterwards any other date, earlier or later, clears all totals.
     */
    private static void checkDailyReset() {
        LocalDate now = LocalDate.now();
        if (!now.equals(storage.getLastReset())) {
            EllaLorMod.LOGGER.info("New day detected! Resetting daily playtimes.");
            storage.resetAllPlaytimes();
            storage.setLastReset(now);
        }
    }

    private static void tick() {
        if (serverInstance == null) return;

        // execute moves the work onto the server thread, so storage maps and players are not
        // touched from the scheduler thread.
        serverInstance.execute(() -> {
            checkDailyReset();

            // A copy, since a kick may take the player out of the server's list during the loop.
            for (class_3222 player : List.copyOf(serverInstance.method_3760().method_14571())) {
                UUID uuid = player.method_5667();

                storage.addPlaytime(uuid, 1);
                checkLimitAndBossBar(player);
            }

            // True only in the first second of each wall-clock minute, for example 400 ms past the
            // minute; with ticks about a second apart this saves roughly once a minute.
            if (System.currentTimeMillis() % 60000 < 1000) {
                storage.save();
            }
        });
    }

    private static void createBossBar(class_3222 player) {
        class_3213 bossBar = new class_3213(
                class_2561.method_43470("Playtime Remaining"),
                class_1259.class_1260.field_5785,
                class_1259.class_1261.field_5795
        );
        bossBar.method_14088(player);
        bossBars.put(player.method_5667(), bossBar);
    }

    private static void removeBossBar(class_3222 player) {
        class_3213 bar = bossBars.remove(player.method_5667());
        if (bar != null) {
            bar.method_14089(player);
        }
    }

    private static void checkLimitAndBossBar(class_3222 player) {
        UUID uuid = player.method_5667();
        int limitMinutes = storage.getLimit(uuid);
        long playedSeconds = storage.getPlaytime(uuid);

        // Creates the bar lazily when none is stored for this UUID.
        class_3213 bar = bossBars.get(uuid);
        if (bar == null) {
            createBossBar(player);
            bar = bossBars.get(uuid);
        }

        bar.method_14091(true);
        bar.method_14088(player);

        // A limit of 0 or below, including the -1 default, shows elapsed time on a full bar and
        // never kicks.
        if (limitMinutes <= 0) {
            bar.method_5408(1.0f);
            bar.method_5413(class_2561.method_43470("⏳ Playtime: " + formatDuration(playedSeconds)));
            bar.method_5416(class_1259.class_1260.field_5780);
            bar.method_5409(class_1259.class_1261.field_5795);
            return;
        }

        // The long multiplier keeps large minute counts from overflowing int; 90 minutes gives
        // 5,400 seconds.
        long limitSeconds = limitMinutes * 60L;

        // This is checked every tick, so in singleplayer the limit message repeats every second.
        if (playedSeconds >= limitSeconds) {
            kickPlayer(player);
            return;
        }

        long remainingSeconds = limitSeconds - playedSeconds;
        // With a 60-minute limit and 900 seconds played, 2,700 / 3,600 gives 0.75.
        float progress = (float) remainingSeconds / (float) limitSeconds;
        bar.method_5408(Math.max(0f, Math.min(1f, progress)));
        bar.method_5413(class_2561.method_43470("⏳ Playtime: " + formatDuration(remainingSeconds)));

        // Styles switch below one minute and below five minutes remaining; 299 seconds takes the
        // middle branch.
        if (remainingSeconds < 60) {
            bar.method_5416(class_1259.class_1260.field_5784);
            bar.method_5409(class_1259.class_1261.field_5791);
        } else if (remainingSeconds < 300) {
            bar.method_5416(class_1259.class_1260.field_5782);
            bar.method_5409(class_1259.class_1261.field_5795);
        } else {
            bar.method_5416(class_1259.class_1260.field_5785);
            bar.method_5409(class_1259.class_1261.field_5795);
        }
    }

    /**
     * 3725 seconds formats as 01:02:05, and hours above 99 print with more digits.
     */
    private static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    public static void kickPlayer(class_3222 player) {
        // Nur auf dedizierten Servern wird gekickt
        if (serverInstance.method_3816()) {
            player.field_13987.method_52396(class_2561.method_43470("⏰ Daily playtime limit reached.\nYou can continue playing tomorrow."));
        } else {
            player.method_7353(
                    class_2561.method_43470("§c§l[Playtime] Limit reached! (Kick disabled in Singleplayer)"),
                    true
            );
        }
    }
}
