/*
 * Maintains two scoreboard objectives, one for PvP kills and one for PvP deaths, looked up by
 * name. init creates each one only when absent, so objectives already on the scoreboard keep their
 * scores, and it puts the kills objective in display slot class_8646.field_45156. The increment
 * methods look the objective up again on every call rather than caching it.
 */
package de.ellalor.core.pvp;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.minecraft.class_8646;
import net.minecraft.server.MinecraftServer;

public class ScoreboardManager {
    private static final String OBJECTIVE_NAME = "customKills";
    private static final String DEATHS_OBJECTIVE_NAME = "customDeaths";
    
    public static void init(MinecraftServer server) {
        class_269 scoreboard = server.method_3845();
        class_266 objective = scoreboard.method_1170(OBJECTIVE_NAME);

        if (objective == null) {
            objective = scoreboard.method_1168(
                    OBJECTIVE_NAME,
                    class_274.field_1468,
                    class_2561.method_43470("PvP Kills"),
                    class_274.class_275.field_1472,
                    true,
                    null
            );
        }

        // Runs whether the objective was just created or found, so the display slot is set again
        // on every init.
        scoreboard.method_1158(class_8646.field_45156, objective);

        // PvP deaths are counted on an objective of their own, shown in no display slot.
        if (scoreboard.method_1170(DEATHS_OBJECTIVE_NAME) == null) {
            scoreboard.method_1168(DEATHS_OBJECTIVE_NAME, class_274.field_1468, class_2561.method_43470("PvP Deaths"),
                    class_274.class_275.field_1472, true, null);
        }
    }

    public static void incrementKill(class_3222 player) {
        increment(player, OBJECTIVE_NAME);
    }

    public static void incrementDeath(class_3222 player) {
        increment(player, DEATHS_OBJECTIVE_NAME);
    }

    private static void increment(class_3222 player, String objectiveName) {
        class_269 scoreboard = player.method_7327();
        class_266 objective = scoreboard.method_1170(objectiveName);

        // If init has not created the objective, nothing is counted and nothing is reported.
        if (objective != null) {
            // Fetches the player's entry on this objective and applies method_55413 to it once per
            // call.
            scoreboard.method_1180(player, objective).method_55413();
        }
    }
}
