/*
 * Drives the host through scripted sessions to check the daily playtime feature: the per-second
 * count in a boss bar, the operator-only /playtime commands, the kick or warning at the limit, the
 * day rollover and the fallback when the file cannot be read. Most tests call prepared first,
 * which writes playtime.json into a fresh run folder. HostRun.runIn then starts the host in that
 * folder, so each test picks the stored day, seconds and limit it needs. HostRun.run starts
 * without such a folder. Every check reads the host's text transcript.
 */
package de.ellalor.core.playtime;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class PlaytimeTest {
    /**
     * Key under which prepared stores Bob's seconds and limit. The getuuid checks expect this id
     * echoed back, and the limit tests only trigger if the host looks up the player Bob under it.
     */
    private static final String BOB = "faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b";

    /** A run folder whose playtime.json holds Bob's seconds and limit for the given day. */
    private static Path prepared(LocalDate day, long seconds, int limit) throws Exception {
        Path dir = Files.createTempDirectory("playtime");
        Files.createDirectories(dir.resolve("config/ellalor"));
        // LocalDate.toString gives ISO yyyy-MM-dd, which is the form the saved file is later
        // searched for. The JSON is built by concatenation, so the key must not need escaping.
        Files.writeString(dir.resolve("config/ellalor/playtime.json"), "{\"lastResetDate\": \"" + day + "\", \"playerTimes\": {\""
                + BOB + "\": " + seconds + "}, \"limits\": {\"" + BOB + "\": " + limit + "}}");
        return dir;
    }

    @Test
    void theSchedulerCountsSecondsAndCommandsReadAndSetLimits() throws Exception {
        // The step "wait 1100" then "tick" lets more than a second pass before the scheduler runs,
        // so the boss bar shows 1 or 2 seconds. The command "setlimit 0" is refused by the
        // argument's minimum of 1, so the next get still reports 30m.
        String out = HostRun.run("join Alice op\njoin Bob\nwait 1100\ntick\nAlice: /playtime get Alice\n"
                + "Alice: /playtime setlimit 30 Alice\nAlice: /playtime setlimit 0 Alice\nAlice: /playtime get Alice\n"
                + "Alice: /legenden playtime disable Alice\nAlice: /playtime getuuid nope\nAlice: /playtime setlimituuid " + BOB + " 10\n"
                + "Alice: /playtime getuuid " + BOB + "\nAlice: /playtime disableuuid " + BOB + "\nAlice: /playtime reset Alice\n"
                + "Alice: /playtime resetall\nBob: /playtime get Bob\n");
        // With no limit set, the bar is full and blue.
        assertTrue(out.matches("(?s).*\\[bossbar -> Alice\\] ⏳ Playtime: 00:00:0[12] \\(100%, blue, progress\\).*"), out);
        assertTrue(out.contains("[chat -> Alice] Alice: 0 mins played today. Limit: Unlimited"));
        assertTrue(out.contains("[chat -> Alice] Set playtime limit for Alice to 30 minutes."));
        assertTrue(out.contains("[error -> Alice] Integer must not be less than 1, found 0"));
        assertTrue(out.contains("[chat -> Alice] Alice: 0 mins played today. Limit: 30m"));
        assertTrue(out.contains("[chat -> Alice] Disabled playtime limit for Alice"));
        assertTrue(out.contains("[chat -> Alice] Invalid UUID format!"));
        assertTrue(out.contains("[chat -> Alice] UUID " + BOB + ": 0 mins played today. Limit: 10m"));
        assertTrue(out.contains("[chat -> Alice] Disabled playtime limit for UUID " + BOB));
        assertTrue(out.contains("[chat -> Alice] Reset playtime for Alice"));
        assertTrue(out.contains("[chat -> Alice] Reset all player playtimes for today."));
        // Bob is not an operator, so the command is unknown to him rather than refused.
        assertTrue(out.contains("[error -> Bob] Unknown command"), "operators only");
    }

    @Test
    void pastTheLimitADedicatedServerKicksAndAnIntegratedOneWarns() throws Exception {
        // Starting from 59 stored seconds with a 1-minute limit, the extra ~1.1 s reaches 60 s,
        // which is the limit, so the tick disconnects Bob.
        String kicked = HostRun.runIn(prepared(LocalDate.now(), 59, 1), "join Bob\nwait 1100\ntick\n");
        assertTrue(kicked.contains("[disconnect -> Bob] ⏰ Daily playtime limit reached. | You can continue playing tomorrow."), kicked);
        // The "dedicated=false" option runs the same case on an integrated server, where the limit
        // shows an action-bar warning instead of a kick.
        String warned = HostRun.runIn(prepared(LocalDate.now(), 59, 1), "join Bob\nwait 1100\ntick\n", "dedicated=false");
        assertTrue(warned.contains("[actionbar -> Bob] [Playtime] Limit reached! (Kick disabled in Singleplayer)"), warned);
        assertFalse(warned.contains("[disconnect -> Bob]"));
        // 3300 of 3600 allowed seconds leaves 300 s, and one to two more seconds leave 298–299 s,
        // shown as 00:04:58 or 00:04:59. 299/3600 ≈ 8.3 %, which is shown as 8 %, and the bar is
        // yellow.
        String fiveMinutes = HostRun.runIn(prepared(LocalDate.now(), 3300, 60), "join Bob\nwait 1100\ntick\n");
        assertTrue(fiveMinutes.matches("(?s).*\\[bossbar -> Bob\\] ⏳ Playtime: 00:04:5[89] \\(8%, yellow, progress\\).*"), fiveMinutes);
        // 3550 s leaves 50 s, then 48–49 s after the wait. 49/3600 ≈ 1.4 %, which is shown as 1 %,
        // and this case uses a red, notched bar.
        String lastMinute = HostRun.runIn(prepared(LocalDate.now(), 3550, 60), "join Bob\nwait 1100\ntick\n");
        assertTrue(lastMinute.matches("(?s).*\\[bossbar -> Bob\\] ⏳ Playtime: 00:00:4[89] \\(1%, red, notched_10\\).*"), lastMinute);
    }

    @Test
    void aStoredDayBeforeTodayClearsPlaytimesButKeepsLimits() throws Exception {
        // A stored date of yesterday makes the host clear seconds on load but keep the 60-minute
        // limit.
        Path dir = prepared(LocalDate.now().minusDays(1), 3600, 60);
        String out = HostRun.runIn(dir, "join Alice op\nAlice: /playtime getuuid " + BOB + "\n");
        assertTrue(out.contains("New day detected! Resetting daily playtimes."), out);
        assertTrue(out.contains("[chat -> Alice] UUID " + BOB + ": 0 mins played today. Limit: 60m"));
        // The rewritten file carries today's date, so the reset persists.
        assertTrue(Files.readString(dir.resolve("config/ellalor/playtime.json")).contains(LocalDate.now().toString()));
    }

    @Test
    void aMalformedFileFallsBackToTheDefault() throws Exception {
        Path dir = prepared(LocalDate.now(), 59, 1);
        // The doubled comma makes the JSON unparsable. The host logs the failure and falls back to
        // defaults, so Bob plays unlimited despite the stored 1-minute limit.
        Files.writeString(dir.resolve("config/ellalor/playtime.json"), "{\"lastResetDate\": \"" + LocalDate.now() + "\",, }");
        String out = HostRun.runIn(dir, "join Bob\nwait 1100\ntick\n");
        assertTrue(out.contains("Failed to load config playtime.json"), out);
        assertTrue(out.matches("(?s).*\\[bossbar -> Bob\\] ⏳ Playtime: 00:00:0[12] \\(100%, blue, progress\\).*"), out);
    }

    @Test
    void aFreshInstallStoresTodaySoTheNextDayResets() throws Exception {
        // No playtime.json exists here, so the host starts from defaults and must save one.
        Path dir = Files.createTempDirectory("playtime");
        HostRun.runIn(dir, "join Bob\nwait 1100\ntick\n");
        Path file = dir.resolve("config/ellalor/playtime.json");
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"lastResetDate\": \"" + LocalDate.now() + "\""), saved);
        // Moving the saved date back by one day and running again with only a tick must trigger
        // the new-day reset.
        Files.writeString(file, saved.replace(LocalDate.now().toString(), LocalDate.now().minusDays(1).toString()));
        String out = HostRun.runIn(dir, "tick\n");
        assertTrue(out.contains("New day detected! Resetting daily playtimes."), out);
    }
}
