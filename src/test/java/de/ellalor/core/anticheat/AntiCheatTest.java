/*
 * Checks the anti-cheat through scripted host runs. Hovering in air is flagged and ends in a kick,
 * speed limits differ when sprinting, a hit beyond reach is flagged and cancelled, and spectators
 * and players without lives are skipped. Each alert goes to Alice as chat with the violation level
 * and the measured value.
 */
package de.ellalor.core.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class AntiCheatTest {
    @Test
    void hoveringIsFlaggedAfterFortyTicksAndKickedAtTheTwentyFirst() throws Exception {
        String out = HostRun.run("join Alice op\njoin Bob\nmove Bob 0.5 80 0.5 air\ntick 41\ntick 21\n");
        // No Flight alert may print between the two tick actions, even though the first alert
        // reports 41 air ticks.
        String first = out.substring(out.indexOf("> tick 41"), out.indexOf("> tick 21"));
        assertFalse(first.contains("failed Flight"), first);
        assertTrue(out.contains("[chat -> Alice] [AntiCheat] Bob failed Flight (VL: 1) - Hovering/Flying in air (Ticks: 41)"), out);
        assertTrue(out.contains("[chat -> Alice] [AntiCheat] Bob failed Flight (VL: 21) - Hovering/Flying in air (Ticks: 61)"));
        assertTrue(out.contains("[disconnect -> Bob] Kicked for suspicious activity (Flight)"));
    }

    @Test
    void speedLimitsDependOnSprintingAndReachCancelsTheHit() throws Exception {
        String out = HostRun.run("join Alice op\njoin Bob\ntick\nmove Bob 1.1 65 0.5\ntick\nmove Bob 1.8 65 0.5\ntick\nsprint Bob on\n"
                + "move Bob 2.5 65 0.5\ntick\nmove Bob 3.3 65 0.5\ntick\nmove Bob 4.4 65 0.5\nattack Bob Alice 1\n"
                + "move Bob 5.2 65 0.5\nattack Bob Alice 1\nmove Bob 5.5 65 0.5\nattack Bob Alice 1\n");
        // Walking steps of 0.6 and 0.7 blocks give one alert at 0.70 > 0.65. Sprinting steps of
        // 0.7 and 0.8 give one more at 0.80 > 0.75. The 1.1 step and the later moves are followed
        // by no tick, so they are never speed-checked.
        assertTrue(out.contains("[chat -> Alice] [AntiCheat] Bob failed Speed (VL: 1) - Speed: 0.70 > 0.65"), out);
        assertTrue(out.contains("[chat -> Alice] [AntiCheat] Bob failed Speed (VL: 2) - Speed: 0.80 > 0.75"));
        assertEquals(2, count(out, "failed Speed"), "0.6 walking and 0.7 sprinting pass");
        assertTrue(out.contains("[damage] Alice took 1.0"), "a hit within 4.5 blocks lands");
        // With Alice at x 0.5, the hit from 5.2 is 4.7 blocks to her feet but 4.4 to her box edge
        // 0.3 out, so it lands. The hit from 5.5 measures 4.7 to the edge, which is over 4.5, so
        // it is flagged.
        assertTrue(out.contains("[chat -> Alice] [AntiCheat] Bob failed Reach (VL: 1) - Distance: 4.70"));
        assertEquals(1, count(out, "failed Reach"), "reach is measured from the eyes to the hitbox, not to the feet");
        assertEquals(2, count(out, "[damage] Alice"), "the far hit is cancelled");
    }

    @Test
    void spectatorsAndPlayersWithoutLivesAreNotChecked() throws Exception {
        String out = HostRun.run("join Alice op\njoin Bob op\nconsole: /legenden sethearts 0 Alice\nAlice: /legenden vanish\n"
                + "console: /legenden sethearts 0 Bob\nmove Alice 0.5 80 0.5 air\nmove Bob 9 80 0.5 air\ntick 50\n");
        // Alice is vanished into spectator and Bob has no lives, so neither the hovering nor Bob's
        // jump to x 9 may raise any alert.
        assertFalse(out.contains("[AntiCheat]"), out);
    }

    private static int count(String text, String part) {
        // Counting works by splitting; the -1 limit keeps trailing empty pieces, so a match at the
        // very end is still counted.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
