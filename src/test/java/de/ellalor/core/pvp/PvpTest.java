/*
 * Checks PvP scoring and the kill log, partner chat and compass pings, and the statistics screen,
 * mostly through scripted host runs. One test calls KillLogSystem directly. LINKED kills Alice
 * three times while Bob is online. The later tests rely on that leaving Alice linked to Bob:
 * partner chat reaches Bob, and an offline Bob cannot be pinged. The stats test reaches the same
 * state with its own deaths and reports 0 of 3 lives and the phase Linked.
 */
package de.ellalor.core.pvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.util.List;

import org.junit.jupiter.api.Test;

class PvpTest {
    /**
     * The checks show the link is held for Alice only. Bob's own /pc and ping are refused, yet he
     * receives Alice's messages and pings.
     */
    private static final String LINKED = "client Alice\njoin Alice op\njoin Bob\nkill Alice\nrespawn Alice\nkill Alice\nrespawn Alice\n"
            + "kill Alice\nrespawn Alice\n";

    @Test
    void playerKillsAreScoredLoggedAndPosted() throws Exception {
        // The attacker is named first. Bob dies to Alice and is logged. The "kill Alice" step has
        // no killer, and "attack Bob Bob" is a self-kill, so neither may add a "killed Bob" entry.
        String out = HostRun.run("join Alice op\njoin Bob\nattack Alice Bob 100\nkill Alice\nattack Bob Bob 100\nwait 1000\nAlice: /killlog\nBob: /killlog\n");
        assertTrue(out.contains("[scoreboard] customKills Alice = 1"), out);
        assertTrue(out.contains("[discord] ⚔ **Bob** was killed by **Alice** (PvP)"));
        assertTrue(out.contains("[chat -> Alice] --- Recent PvP Kills ---"));
        assertTrue(out.matches("(?s).*\\[chat -> Alice\\] \\[\\d\\d:\\d\\d:\\d\\d\\] ⚔ Alice killed Bob\\n.*"));
        // A split limit of -1 keeps trailing empty parts, so the part count minus one is the exact
        // number of occurrences. The same counting idiom is used below.
        assertEquals(1, out.split("killed Bob", -1).length - 1, "neither the self-kill nor a death without a killer is logged");
        assertTrue(out.contains("[error -> Bob] Unknown command"), "the kill log is for operators");
    }

    @Test
    void theLogKeepsTheNewestFiftyNewestFirst() {
        // The log is static state. After 60 entries it keeps only the newest 50, newest first, so
        // index 0 is K59 and index 49 is K10 (59 − 49).
        for (int i = 0; i < 60; i++) KillLogSystem.logKill("K" + i, "V");
        List<String> logs = KillLogSystem.getLogs();
        assertEquals(50, logs.size());
        assertTrue(logs.get(0).endsWith("K59 killed V"));
        assertTrue(logs.get(49).endsWith("K10 killed V"));
    }

    @Test
    void linkedPartnersChatAndPingWithACooldown() throws Exception {
        // Alice's first compass use is not sneaking and must not ping. The sneaking use pings, and
        // the next use hits the 30 s cooldown. Bob and Carol then have no partner to ping.
        String out = HostRun.run(LINKED + "Bob: /pc hi\nAlice: /pc hello partner\ngive Alice minecraft:compass\ngive Bob minecraft:compass\n"
                + "use Alice\nsneak Alice on\nsneak Bob on\nuse Alice\nuse Alice\nuse Bob\nleave Bob\njoin Carol\nsneak Carol on\n"
                + "give Carol minecraft:compass\nuse Carol\n");
        assertTrue(out.contains("[chat -> Bob] You are not linked to anyone!"), out);
        assertTrue(out.contains("[chat -> Bob] [Partner] Alice: hello partner"));
        assertTrue(out.contains("[chat -> Alice] [Partner] Alice: hello partner"));
        assertEquals(1, out.split("Ping sent!", -1).length - 1, "only a sneaking use pings, once per 30 s");
        assertTrue(out.contains("[effect -> Bob] minecraft:glowing 1 for 100 ticks"));
        assertTrue(out.contains("[actionbar -> Bob] Your partner pinged you!"));
        // The remaining time is either 29 or 30 seconds, depending on how much time passed between
        // the two uses.
        assertTrue(out.matches("(?s).*\\[actionbar -> Alice\\] Ping on cooldown! Wait (29|30)s\\..*"));
        assertTrue(out.contains("[actionbar -> Bob] You don't have a linked partner!"));
        assertTrue(out.contains("[actionbar -> Carol] You don't have a linked partner!"));
    }

    @Test
    void anOfflinePartnerCannotBePinged() throws Exception {
        // Bob leaves before Alice's sneaking compass use, so the ping finds him offline.
        String out = HostRun.run(LINKED + "leave Bob\ngive Alice minecraft:compass\nsneak Alice on\nuse Alice\n");
        assertTrue(out.contains("[actionbar -> Alice] Partner is offline!"), out);
    }

    @Test
    void theStatsKeyOpensTheServersStatistics() throws Exception {
        // Bob kills Alice twice, lava kills her once, and Alice kills Bob once. This gives
        // pvpKills 1 and pvpDeaths 2, while all three of Alice's deaths use up her lives. The "key
        // stats" step sends the request, and "tick 3" lets the reply arrive.
        String out = HostRun.run("client Alice\njoin Alice op\njoin Bob\nattack Bob Alice 100\nrespawn Alice\nattack Bob Alice 100\nrespawn Alice\n"
                + "kill Alice lava\nrespawn Alice\nattack Alice Bob 100\nrespawn Bob\nkey stats\ntick 3\nscreen\npress Close\nscreen\n");
        assertTrue(out.contains("[payload <- Alice] ellalor:stats_req StatisticsRequestPayload[]"), out);
        assertTrue(out.contains("[payload -> Alice] ellalor:stats_sync StatisticsSyncPayload[playtimeSeconds=0, "
                + "playtimeLimitMinutes=-1, lives=0, isLinked=true, partnerName=Bob, pvpKills=1, pvpDeaths=2]"), "the lava death is no PvP death");
        // Exactly one sync payload arrives for the single request.
        assertEquals(1, out.split("ellalor:stats_sync", -1).length - 1, "the second receiver for the request was refused");
        assertTrue(out.contains("[client screen] text \"Playtime: 0m / Unlimited\""));
        assertTrue(out.contains("[client screen] text \"Lives: 0 / 3\""));
        assertTrue(out.contains("[client screen] text \"Phase: Linked\""));
        assertTrue(out.contains("[client screen] text \"Partner: Bob\""));
        assertTrue(out.contains("[client screen] text \"PvP Kills: 1\""));
        assertTrue(out.contains("[client screen] text \"PvP Deaths: 2\""));
        assertTrue(out.contains("[client screen] closed Statistics"));
        // After Close, the last screen query reports no screen. Either it ends the output, or more
        // lines follow it.
        assertTrue(out.endsWith("[client screen] none\n") || out.contains("> screen\n[client screen] none"));
    }
}
