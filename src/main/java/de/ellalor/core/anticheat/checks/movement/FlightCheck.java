package de.ellalor.core.anticheat.checks.movement;

import de.ellalor.core.anticheat.AntiCheatManager;
import de.ellalor.core.anticheat.Check;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2246;
import net.minecraft.class_3222;

public class FlightCheck extends Check {

    public FlightCheck(AntiCheatManager manager) {
        super(manager, "Flight");
    }

    /**
     * Consecutive hover ticks per player. Any tick that does not qualify clears the entry, and
     * only this check removes entries.
     */
    private final Map<UUID, Integer> hoverTicks = new HashMap<>();

    @Override
    public void onTick(class_3222 player) {
        // Skip players allowed to fly, gliding with an elytra or riding
        if (player.method_31549().field_7479 || player.method_6128() || player.method_5854() != null) {
            hoverTicks.remove(player.method_5667());
            return;
        }

        // Void check: don't check hovering below Y -60
        if (player.method_23318() < -60) {
            hoverTicks.remove(player.method_5667());
            return;
        }
        
        // Hovering Check
        // If player is not on ground and Y barely changes, they are floating in air
        boolean onGround = player.method_24828();
        // Under 0.01 blocks of change either way counts as hovering; the peak of a jump passes
        // only briefly before falling resets it.
        double deltaY = player.method_23318() - player.field_6036;
        
        // A cobweb anywhere in the player's box slows the fall below that, so it does not count.
        if (!onGround && Math.abs(deltaY) < 0.01 && !player.method_5799() && !player.method_5771() && !player.method_6101()
                && player.method_37908().method_29556(player.method_5829()).noneMatch(state -> state.method_26204() == class_2246.field_10343)) {
            int ticks = hoverTicks.getOrDefault(player.method_5667(), 0) + 1;
            hoverTicks.put(player.method_5667(), ticks);
            // Past 40 ticks a violation is added every tick, so hovering until tick 61 gives the
            // 21st violation and a kick.
            if (ticks > 40) { // 2 seconds
                manager.getViolationManager().addViolation(player, this, "Hovering/Flying in air (Ticks: " + ticks + ")");
            }
        } else {
            hoverTicks.remove(player.method_5667());
        }
    }
}
