/*
 * Drives admin commands through scripted host runs and checks what each player is sent. It covers
 * vanish switching the game mode and hiding equipment changes, a compass menu of player heads
 * offered only to spectators, spawned test bots, and a Discord test that still reports success
 * when the discord=off setting turns posting off.
 */
package de.ellalor.core.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import org.junit.jupiter.api.Test;

class AdminToolsTest {
    @Test
    void vanishHidesEquipmentChangesAndRestoresTheMode() throws Exception {
        String out = HostRun.run("join Alice op\njoin Bob\nAlice: /legenden vanish\ngive Alice minecraft:diamond_sword\ntick\n"
                + "Alice: /legenden vanish\ntick\nBob: /legenden vanish\n");
        assertTrue(out.contains("[gamemode -> Alice] spectator"), out);
        assertTrue(out.contains("[actionbar -> Alice] [Vanish] You are now INVISIBLE (Spectator)."));
        // The slice runs from the give action to the first "VISIBLE.", which is the unvanish
        // message, because "INVISIBLE" is followed by a space. This covers the whole time Alice is
        // vanished.
        String vanished = out.substring(out.indexOf("give Alice"), out.indexOf("VISIBLE."));
        assertFalse(vanished.contains("[equipment -> Bob] Alice"), vanished);
        assertTrue(out.contains("[gamemode -> Alice] survival"));
        assertTrue(out.contains("[actionbar -> Alice] [Vanish] You are now VISIBLE."));
        assertTrue(out.contains("[equipment -> Bob] Alice: mainhand=1 minecraft:diamond_sword"));
        // Bob is not an operator, so his vanish is refused as an argument error.
        assertTrue(out.contains("[error -> Bob] Incorrect argument for command"));
    }

    @Test
    void aSpectatorsCompassOpensHeadsThatTeleport() throws Exception {
        String out = HostRun.run("join Alice op\njoin Bob\njoin Carol\nmove Carol 20 70 -5\ngive Alice minecraft:compass\nuse Alice\n"
                + "Alice: /legenden vanish\nuse Alice\nclick Alice 1\n");
        assertFalse(out.substring(0, out.indexOf("/legenden vanish")).contains("Spectator Menu"), "only spectators get the menu");
        assertTrue(out.contains("[screen -> Alice] opened Spectator Menu (minecraft:generic_9x6)"), out);
        assertTrue(out.contains("[screen -> Alice]   slot 0: 1 minecraft:player_head profile=Bob custom_name=\"Bob\""));
        assertTrue(out.contains("[screen -> Alice]   slot 1: 1 minecraft:player_head profile=Carol custom_name=\"Carol\""));
        // Clicking slot 1, Carol's head, moves Alice to the spot Carol was sent to and closes the
        // menu.
        assertTrue(out.contains("[teleport] Alice -> 20.00 70.00 -5.00"));
        assertTrue(out.contains("[screen -> Alice] closed"));
    }

    @Test
    void testBotsAndTheDiscordTest() throws Exception {
        String out = HostRun.run("join Alice op\nmove Alice 3 66 3\nAlice: /legenden test spawnbots 3\nAlice: /legenden discord test\nwait 1000\n");
        assertTrue(out.contains("[entity] spawned #") && out.contains("minecraft:zombie \"Bot_3\" at 3.0 66.0 3.0"), out);
        assertTrue(out.contains("[chat -> Alice] Spawned Bot_1"));
        assertTrue(out.contains("[chat -> Alice] Discord test message sent!"));
        assertTrue(out.contains("[discord] ✅ **Discord test message** from the Legenden server."));
        // A second run with discord=off: the command still answers as sent, but no discord line is
        // printed.
        String off = HostRun.run("join Alice op\nAlice: /legenden discord test\nwait 300\n", "discord=off");
        assertTrue(off.contains("[chat -> Alice] Discord test message sent!"), off);
        assertFalse(off.contains("[discord]"));
    }
}
