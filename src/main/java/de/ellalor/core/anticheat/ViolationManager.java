/*
 * Counts failures per player and per check name, and sends each one to every online player for
 * whom method_5687(2) is true. A player is kicked once a single check's count goes past 20. Counts
 * are held in memory only and are reset only by that kick.
 */
package de.ellalor.core.anticheat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ViolationManager {
    private final Map<UUID, Map<String, Integer>> violations = new HashMap<>();

    public void addViolation(class_3222 player, Check check, String details) {
        UUID uuid = player.method_5667();
        violations.putIfAbsent(uuid, new HashMap<>());
        Map<String, Integer> playerViolations = violations.get(uuid);
        
        // Counts are keyed by the check's name, not by the instance, so the new ReachCheck created
        // for each hit still adds to the same tally.
        int count = playerViolations.getOrDefault(check.getName(), 0) + 1;
        playerViolations.put(check.getName(), count);

        String alertMsg = String.format("§c[AntiCheat] %s failed %s (VL: %d) - %s", 
            player.method_5477().getString(), check.getName(), count, details);
        
        // Send to admins
        for (class_3222 p : player.method_5682().method_3760().method_14571()) {
            if (p.method_5687(2)) {
                p.method_7353(class_2561.method_43470(alertMsg), false);
            }
        }

        // Kick after more than 20 violations of one check
        if (count > 20) {
             player.field_13987.method_52396(class_2561.method_43470("Kicked for suspicious activity (" + check.getName() + ")"));
             // The count drops back to 0 after the kick, so a player who rejoins needs 21 more
             // failures of that check to be kicked again.
             playerViolations.put(check.getName(), 0);
        }
    }
}
