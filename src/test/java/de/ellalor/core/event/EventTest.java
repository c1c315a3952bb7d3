/*
 * Drives scripted server runs through HostRun to check the event commands. The wand selects a zone
 * with left and right clicks, and zones are saved, suggested and deleted in
 * config/ellalor/event_zones.json. A totem hunt counts down, hands out compasses, spawns
 * dyed-armour zombie waves and ends when the totem drops. Each test feeds a newline-separated
 * script and asserts on the text log that comes back, so expected strings must match the printed
 * lines exactly.
 */
package de.ellalor.core.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class EventTest {
    /**
     * Alice is an operator with a client. Her attackblock sets Pos1 at -3 65 -3 and her useblock
     * sets Pos2 at 0 66 0; every test then saves this selection as a zone. Bob joins without
     * operator rights.
     */
    private static final String ZONE = "client Alice\njoin Alice op\njoin Bob\nAlice: /legenden event wand\n"
            + "attackblock Alice -3 65 -3\nuseblock Alice 0 66 0\n";

    @Test
    void theWandSelectsAZoneThatIsSavedSuggestedAndDeleted() throws Exception {
        Path dir = Files.createTempDirectory("zones");
        // The second save comes after the first has cleared the selection, so it must fail with
        // the Golden Axe message. Deleting arena twice checks both the success and the not-found
        // replies. Bob's wand command checks the permission error.
        String out = HostRun.runIn(dir, ZONE + "tick 10\nAlice: /legenden event zone save arena\nAlice: /legenden event zone save other\n"
                + "tick 10\nsuggest Alice /legenden event zone delete \nAlice: /legenden event zone delete arena\n"
                + "Alice: /legenden event zone delete arena\nBob: /legenden event wand\n");
        assertTrue(out.contains("[chat -> Alice] Use Left/Right Click to select functionality."), out);
        assertTrue(out.contains("[chat -> Alice] Pos1 set to: -3, 65, -3"));
        assertTrue(out.contains("[chat -> Alice] Pos2 set to: 0, 66, 0"));
        assertTrue(out.contains("[particles -> Alice] minecraft:campfire_cosy_smoke x"), "the outline for operators");
        assertFalse(out.contains("[particles -> Bob]"));
        assertTrue(out.contains("[chat -> Alice] Zone 'arena' saved!"));
        assertTrue(out.contains("[chat -> Alice] Select region with Golden Axe first!"));
        // Outline particles reach Alice only while the selection exists, before the first save, so
        // exactly one particle line for her appears in the whole log.
        assertEquals(1, out.split("\\[particles -> Alice\\]", -1).length - 1, "saving clears the selection");
        assertTrue(out.contains("[suggest -> Alice] arena"));
        assertTrue(out.contains("[chat -> Alice] Zone 'arena' deleted!"));
        assertTrue(out.contains("[chat -> Alice] Zone 'arena' not found!"));
        assertTrue(out.contains("[error -> Bob] Incorrect argument for command"));
        // With its only zone deleted, the stored map is empty.
        assertTrue(Files.readString(dir.resolve("config/ellalor/event_zones.json")).contains("\"zones\": {}"));
    }

    @Test
    void aTotemHuntCountsDownSpawnsArmouredWavesAndEndsWithTheTotem() throws Exception {
        StringBuilder script = new StringBuilder(ZONE + "Alice: /legenden event zone save arena\n"
                + "Alice: /legenden event start totem_hunt nope\nAlice: /legenden event start totem_hunt arena\n"
                + "inventory Bob\ntick 1200\nAlice: /legenden event instant\ntick\ntick 600\n");
        // Twenty rounds of twelve heavy zombie attacks, each followed by 600 ticks, give the
        // active hunt many kills and much time. Even so, the end message must appear exactly once.
        for (int wave = 0; wave < 20; wave++) {
            script.append("attack Alice @zombie 100\n".repeat(12)).append("tick 600\n");
        }
        String out = HostRun.run(script + "Alice: /legenden event stop\ninventory Bob\nentities\n");
        assertTrue(out.contains("[chat -> Alice] Cannot start event! Check if Zone 'nope' exists."), out);
        assertTrue(out.contains("[broadcast] EVENT: TOTEM_HUNT starts in 10 minutes!"));
        // Bob is online at the start and receives a named compass whose lodestone target, -1 65
        // -1, lies inside the zone corners.
        assertTrue(out.contains("[inventory Bob] 0: 1 minecraft:compass custom_name=\"Event Compass\" lodestone_tracker=-> -1, 65, -1"));
        assertTrue(out.contains("[broadcast] Nur noch 9 Minuten bis zum Event Start!"));
        assertTrue(out.contains("[broadcast] EVENT ACTIVE! Mobs are spawning!"));
        // The first wave is the log from the activation message up to the first echoed tick 600.
        // It must hold between one and twelve spawns.
        String firstWave = out.substring(out.indexOf("EVENT ACTIVE!"), out.indexOf("> tick 600"));
        assertTrue(count(firstWave, "[entity] spawned #") > 0 && count(firstWave, "[entity] spawned #") <= 12, firstWave);
        Matcher armour = Pattern.compile("\\[equipment -> Alice\\] Zombie:.*").matcher(out);
        while (armour.find()) {
            // Every zombie's equipment line must carry one of three dye colours, and all of its
            // pieces must share it.
            Matcher colour = Pattern.compile("dyed_color=(#[0-9A-F]{6})").matcher(armour.group());
            assertTrue(colour.find());
            String first = colour.group(1);
            assertTrue(first.equals("#FFA500") || first.equals("#0000FF") || first.equals("#000000"), first);
            while (colour.find()) assertEquals(first, colour.group(1), "all four pieces share a colour");
        }
        assertEquals(1, count(out, "[broadcast] THE LIFE TOTEM HAS BEEN FOUND! Event Ending..."));
        assertTrue(out.contains("minecraft:item at") && out.contains("(1 ellalor:life_totem)"));
        assertTrue(out.contains("[chat -> Alice] Event stopped."));
        assertTrue(out.contains("[broadcast] EVENT ENDED!"));
        assertFalse(out.substring(out.lastIndexOf("> inventory Bob")).contains("Event Compass"), "compasses are taken back");
        assertFalse(out.substring(out.lastIndexOf("> entities")).contains("minecraft:zombie"));
    }

    @Test
    void aHuntStartedAgainDropsNoTotemDuringItsCountdown() throws Exception {
        // The second start arrives after the first hunt has run seventeen 600-tick intervals. The
        // 200 zombie attacks then fall inside the new countdown, where no totem may drop.
        String out = HostRun.run(ZONE + "Alice: /legenden event zone save arena\nAlice: /legenden event start totem_hunt arena\n"
                + "Alice: /legenden event instant\ntick\n" + "tick 600\n".repeat(17) + "Alice: /legenden event start totem_hunt arena\n"
                + "attack Alice @zombie 100\n".repeat(200) + "tick 1200\n");
        // Only the log after the last countdown announcement is checked, so output from the first
        // hunt can neither satisfy nor break the asserts.
        String countdown = out.substring(out.lastIndexOf("starts in 10 minutes!"));
        assertFalse(countdown.contains("THE LIFE TOTEM HAS BEEN FOUND!"), "no totem before the hunt is active again");
        assertTrue(count(countdown, "[death] Zombie died") >= 200, countdown);
        assertTrue(countdown.contains("[broadcast] Nur noch 9 Minuten bis zum Event Start!"));
    }

    private static int count(String text, String part) {
        // A split limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of literal matches, including one at the very end.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
