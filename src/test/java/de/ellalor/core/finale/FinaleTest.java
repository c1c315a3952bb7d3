/*
 * Runs scripted servers to check the finale. A 24-hour countdown drives a boss bar, chat and
 * discord messages, and its colour and sound change as it nears zero. An instant start unbans
 * players, centres a 960-block border and sends eliminated players to spectator. Solo players and
 * linked pairs are judged as winners, and a finale stored on disk resumes. Tests that need a
 * mid-run state write config/ellalor/finale.json with prepared before the run starts.
 */
package de.ellalor.core.finale;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FinaleTest {
    /** A run folder whose finale.json holds an active finale in the given state. */
    private static Path prepared(boolean started, long countdownEndTime, long lastPhaseTime, int phase) throws Exception {
        Path dir = Files.createTempDirectory("finale");
        Files.createDirectories(dir.resolve("config/ellalor"));
        Files.writeString(dir.resolve("config/ellalor/finale.json"), "{\"isActive\": true, \"finaleStarted\": " + started
                + ", \"countdownEndTime\": " + countdownEndTime + ", \"currentBorderSize\": 960.0, \"lastPhaseTime\": " + lastPhaseTime
                + ", \"phaseIndex\": " + phase + "}");
        return dir;
    }

    @Test
    void theCountdownStartsWithBarAnnouncementAndStatus() throws Exception {
        Path dir = Files.createTempDirectory("finale");
        // The 1100 ms wait lets over a second of real time pass before the tick. Twenty-four hours
        // minus 1.1 s is 23h 59m 58.9s, so the status reads 23h 59m rather than 24h.
        String out = HostRun.runIn(dir, "join Alice op\nAlice: /legenden finale start\nwait 1100\ntick\nAlice: /legenden finale status\n"
                + "Alice: /legenden finale stop\nwait 1000\n");
        assertTrue(out.contains("[chat -> Alice] 24-Stunden Finale Countdown gestartet!"), out);
        assertTrue(out.contains("[chat -> Alice] ⚔ FINALE COUNTDOWN GESTARTET! ⚔"));
        assertTrue(out.contains("[chat -> Alice] Das Finale beginnt in 24 Stunden!"));
        assertTrue(out.contains("[chat -> Alice] ⏳ Finale in: 23h 59m"));
        assertTrue(out.contains("[bossbar -> Alice] ⏳ Finale in: 23h 59m (100%, purple, progress)"));
        assertTrue(out.contains("[chat -> Alice] Countdown: 23h 59m verbleibend"));
        assertTrue(out.contains("[discord] ⏳ **Finale Countdown Started!** | The Finale begins in **24 Hours**!"));
        assertTrue(out.contains("[chat -> Alice] Finale wurde gestoppt!"));
        // The cancel notice may arrive as a broadcast or as chat to Alice, and either form passes.
        assertTrue(out.contains("[broadcast] Finale wurde abgebrochen! (Border Reset)") || out.contains("[chat -> Alice] Finale wurde abgebrochen! (Border Reset)"));
        assertTrue(out.contains("[border] size 30000000.0"));
        assertTrue(out.contains("[bossbar -> Alice] hidden"));
        assertTrue(out.contains("[discord] 🛑 **Finale Stopped** | The event has been cancelled and the border reset."));
        assertTrue(Files.readString(dir.resolve("config/ellalor/finale.json")).contains("\"isActive\": false"));
    }

    @Test
    void theBarTurnsYellowUnderAnHourAndRedWithASoundUnderTenMinutes() throws Exception {
        long now = System.currentTimeMillis();
        // The end time is set 30 min 30 s ahead. The regex accepts any seconds from 20 to 29,
        // because real time passes between computing now, starting the run and the tick.
        String hour = HostRun.runIn(prepared(false, now + 30 * 60000 + 30000, 0, 0), "join Alice\nwait 1100\ntick\n");
        assertTrue(hour.matches("(?s).*\\[bossbar -> Alice\\] ⏳ Finale in: 30m 2\\ds \\(2%, yellow, progress\\).*"), hour);
        assertTrue(hour.contains("[chat -> Alice] ⏳ Finale in: 30m"));
        String minutes = HostRun.runIn(prepared(false, now + 5 * 60000 + 30000, 0, 0), "join Alice\nwait 1100\ntick\n");
        assertTrue(minutes.matches("(?s).*\\[bossbar -> Alice\\] ⏳ Finale in: 5m 2\\ds \\(0%, red, progress\\).*"), minutes);
        assertTrue(minutes.contains("[sound at Alice] minecraft:block.note_block.pling"));
        // An end time already past makes the finale begin on the first processed tick.
        String over = HostRun.runIn(prepared(false, now - 1000, 0, 0), "join Alice\nwait 1100\ntick\nwait 1000\n");
        assertTrue(over.contains("[chat -> Alice] ⚔ DAS FINALE HAT BEGONNEN! ⚔"), over);
        assertTrue(over.contains("[discord] ⚔ **Finale Has Begun!** | The border is now active. Fight for glory!"));
    }

    @Test
    void anInstantFinaleUnbansSetsBorderAndSpawnsAndEliminatesToSpectator() throws Exception {
        // Carol's four deaths end in a ban, which shows when she rejoins. The instant start then
        // unbans her, and on her next join she has no lives and must watch as a spectator. Alice's
        // four deaths during the finale eliminate her to spectator without a ban.
        String out = HostRun.run("join Alice op\njoin Bob\njoin Carol\nkill Carol\nrespawn Carol\nkill Carol\nrespawn Carol\nkill Carol\n"
                + "respawn Carol\nkill Carol\nleave Carol\njoin Carol\nconsole: /legenden finale start instant\nconsole: /legenden finale status\n"
                + "join Carol\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\nkill Alice\n");
        assertTrue(out.contains("[disconnect -> Carol] You are banned from this server."), out);
        assertTrue(out.contains("[chat -> console] Finale SOFORT gestartet!"));
        assertTrue(out.contains("[title -> Alice] ⚔ DAS FINALE BEGINNT ⚔"));
        assertTrue(out.contains("[subtitle -> Bob] Möge der Beste gewinnen!"));
        assertTrue(out.contains("[banlist] unbanned Carol"));
        assertTrue(out.contains("[border] center 0.0, 0.0") && out.contains("[border] size 960.0"));
        assertTrue(out.contains("[bossbar -> Alice] ⚔ FINALE AKTIV ⚔ (100%, red, progress)"));
        assertTrue(out.contains("[chat -> console] Finale AKTIV! Border: 960 Blöcke"));
        assertTrue(out.contains("[gamemode -> Carol] spectator"), "a returning player without lives watches");
        assertTrue(out.contains("[chat -> Carol] Du bist eliminiert und schaust als Zuschauer zu."));
        assertTrue(out.contains("[gamemode -> Alice] spectator"));
        assertTrue(out.contains("[chat -> Alice] Du bist im Finale ausgeschieden!"));
        assertFalse(out.contains("[banlist] banned Alice"));
    }

    @Test
    void theLastSoloPlayerOrLinkedPairWins() throws Exception {
        // With Bob set to zero hearts, only Alice can still play. She wins, and Bob receives the
        // winner title naming her.
        String solo = HostRun.run("join Alice op\njoin Bob\nconsole: /legenden sethearts 0 Bob\nconsole: /legenden finale start instant\n"
                + "wait 1100\ntick\nwait 1000\n");
        assertTrue(solo.contains("[title -> Bob] 🏆 GEWONNEN! 🏆"), solo);
        assertTrue(solo.contains("[subtitle -> Bob] Alice ist die Legende!"));
        assertTrue(solo.contains("[chat -> Bob]          Alice"));
        assertTrue(solo.contains("[discord] 🏆 **Alice** hat das Projekt **GEWONNEN**! Herzlichen Glückwunsch!"));
        assertTrue(solo.contains("[bossbar -> Alice] hidden"));
        // Three deaths put Alice in the linked phase with Bob. With Bob at zero hearts, the pair
        // is the last left and wins as Alice & Bob.
        String pair = HostRun.run("join Alice op\njoin Bob\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\nkill Alice\n"
                + "console: /legenden sethearts 0 Bob\nconsole: /legenden finale start instant\nwait 1100\ntick\n");
        assertTrue(pair.contains("[subtitle -> Bob] ❤ Alice & Bob ❤"), pair);
        // Here Bob keeps his hearts and only Carol is set to zero, so the pair still wins through
        // the partner who has lives.
        String livingPartner = HostRun.run("join Alice op\njoin Bob\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\nkill Alice\n"
                + "respawn Alice\njoin Carol\nconsole: /legenden sethearts 0 Carol\nconsole: /legenden finale start instant\nwait 1100\ntick\n");
        assertTrue(livingPartner.contains("[subtitle -> Carol] ❤ Alice & Bob ❤"), "a partner with lives plays in the pair: " + livingPartner);
        // Dave's three deaths link him with Bob, and his death in the finale takes the pair out.
        // The asserts need the win to come only after Bob's later deaths, with Carol left as the
        // legend.
        String partnerDied = HostRun.run("join Bob\njoin Dave\nkill Dave\nrespawn Dave\nkill Dave\nrespawn Dave\nkill Dave\nrespawn Dave\n"
                + "join Carol\nconsole: /legenden finale start instant\nkill Dave\nwait 1100\ntick\nkill Bob\nrespawn Bob\nkill Bob\n"
                + "respawn Bob\nwait 1100\ntick\nkill Bob\nwait 1100\ntick\n");
        assertTrue(partnerDied.contains("[gamemode -> Dave] spectator"), partnerDied);
        assertTrue(partnerDied.indexOf("GEWONNEN") > partnerDied.lastIndexOf("> kill Bob"),
                "the dead linked player's pair no longer counts, and no one wins while Bob has lives");
        assertTrue(partnerDied.contains("[subtitle -> Carol] Carol ist die Legende!"));
    }

    @Test
    void aStoredFinaleResumesAndItsBorderMovesEveryTenMinutes() throws Exception {
        long now = System.currentTimeMillis();
        // lastPhaseTime lies 600001 ms in the past, just over ten minutes, so the first tick
        // starts a phase. It shrinks the border from 960 to 954 over 600 s, which is 6 blocks in
        // 600 s, the 0.01 blocks per second named in chat.
        String out = HostRun.runIn(prepared(true, now, now - 600001, 0), "join Alice\njoin Bob\nwait 1100\ntick\njoin Carol\n");
        assertTrue(out.contains("Resumed active finale"), out);
        assertTrue(out.contains("[chat -> Alice] ⚡ Grenze schrumpft langsam (0.01 Bl/s)!"));
        assertTrue(out.contains("[border] size 960.0 -> 954.0 over 600 s"));
        assertTrue(out.contains("[bossbar -> Carol] ⏳ Finale (100%, purple, progress)"), "a joining player gets the bar");
    }
}
