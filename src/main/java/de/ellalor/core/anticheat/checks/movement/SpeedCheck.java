/*
 * Flags a player whose horizontal movement since the previous tick is above 0.65, or above 0.75
 * when method_5624 is true, and reports it through the manager's ViolationManager. It keeps no
 * state of its own.
 */
package de.ellalor.core.anticheat.checks.movement;

import de.ellalor.core.anticheat.AntiCheatManager;
import de.ellalor.core.anticheat.Check;

import net.minecraft.class_3222;

public class SpeedCheck extends Check {

    public SpeedCheck(AntiCheatManager manager) {
        super(manager, "Speed");
    }

    @Override
    public void onTick(class_3222 player) {
        if (player.method_31549().field_7479 || player.method_6128() || player.method_5854() != null) return;
        
        double deltaX = player.method_23317() - player.field_6014;
        double deltaZ = player.method_23321() - player.field_5969;
        // For example, moving 0.6 on X and 0.4 on Z gives sqrt(0.36 + 0.16) ≈ 0.72, which fails
        // against 0.65 but passes against 0.75.
        double speed = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        
        // Generic horizontal limit per tick
        double maxSpeed = 0.65;
        
        // Allow more while sprinting
        if (player.method_5624()) {
            maxSpeed += 0.10;
        }

        if (speed > maxSpeed) {
            manager.getViolationManager().addViolation(player, this, String.format("Speed: %.2f > %.2f", speed, maxSpeed));
        }
    }
}
