/*
 * Exercises /backupspawn end to end in a fresh temp folder, so no points exist at first. A respawn
 * without points only logs a message. The command "set" stores the operator's position, list
 * prints it and the limit, and tp sends a player or the operator to their assigned point. A later
 * respawn is assigned a point, clear empties the list, and non-operators cannot use the command.
 * The points are saved to player_spawns.json.
 */
package de.ellalor.core.spawn;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class BackupSpawnTest {
    @Test
    void pointsAreSetListedAssignedAndUsedOnRespawn() throws Exception {
        Path dir = Files.createTempDirectory("spawns");
        // Order matters here. Bob respawns before any point exists, Alice then moves to 10 65 10
        // and sets the point, and Carol respawns after that, so only Carol is moved by a respawn.
        String out = HostRun.runIn(dir, "join Alice op\njoin Bob\nkill Bob\nrespawn Bob\nmove Alice 10 65 10\nAlice: /backupspawn set\n"
                + "Alice: /backupspawn list\nAlice: /backupspawn tp Bob\nAlice: /legenden backupspawn tp\njoin Carol\nkill Carol\nrespawn Carol\n"
                + "Alice: /backupspawn clear\nAlice: /backupspawn list\nBob: /backupspawn list\n");
        assertTrue(out.contains("No backup spawn points defined! Cannot assign spawn for Bob"), out);
        // The text before "> move Alice" covers only events from before any point existed.
        assertFalse(out.substring(0, out.indexOf("> move Alice")).contains("[teleport] Bob"), "with no points nobody moves");
        assertTrue(out.contains("[chat -> Alice] Added backup spawn point at current location."));
        assertTrue(out.contains("[chat -> Alice] Limit: 1 spawn points."));
        assertTrue(out.contains("[chat -> Alice] #0: 10.00 65.00 10.00"));
        assertTrue(out.contains("[teleport] Bob -> 10.00 65.00 10.00"));
        assertTrue(out.contains("[chat -> Alice] Teleported Bob to their backup spawn."));
        assertTrue(out.contains("[chat -> Alice] Teleported to assigned backup spawn."));
        assertTrue(out.contains("Assigned backup spawn to Carol"));
        // Only the part from Carol's respawn onward is searched, so the tp teleport of Bob cannot
        // satisfy this check.
        assertTrue(out.substring(out.indexOf("> respawn Carol")).contains("[teleport] Carol -> 10.00 65.00 10.00"));
        assertTrue(out.contains("[chat -> Alice] Cleared all backup spawn points."));
        assertTrue(out.contains("[chat -> Alice] Limit: 0 spawn points."));
        assertTrue(out.contains("[error -> Bob] Unknown command"));
        // The saved file at the end of the run holds an x of 10.0.
        assertTrue(Files.readString(dir.resolve("config/ellalor/player_spawns.json")).contains("\"x\": 10.0"));
    }
}
