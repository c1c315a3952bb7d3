package de.ellalor.core.anticheat.checks.combat;

import de.ellalor.core.anticheat.AntiCheatManager;
import de.ellalor.core.anticheat.Check;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public class ReachCheck extends Check {

    /**
     * Compared, as the game measures melee reach, with the distance from the attacker's eyes to the
     * nearest point of the target's bounding box, so large targets are not flagged early.
     */
    private static final double MAX_REACH = 4.5;

    public ReachCheck(AntiCheatManager manager) {
        super(manager, "Reach");
    }

    public static void registerEvents() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            class_1297 sourceEntity = source.method_5529();
            if (sourceEntity instanceof class_3222 attacker) {
                // Creative attackers are exempt, matching the tick checks.
                if (attacker.method_7337()) return true;
                // Only direct hits count; projectiles may travel further
                if (source.method_5526() != attacker) return true;

                double dist = Math.sqrt(entity.method_5829().method_49271(attacker.method_33571()));
                if (dist > MAX_REACH) {
                    // A new ReachCheck is built per flagged hit only to supply the name "Reach";
                    // this needs AntiCheatManager.init to have run.
                    AntiCheatManager.getInstance().getViolationManager().addViolation(attacker, new ReachCheck(AntiCheatManager.getInstance()), 
                        String.format("Distance: %.2f", dist));
                    return false; // Cancel hit
                }
            }
            return true;
        });
    }

    @Override
    public void onTick(class_3222 player) {
        // Reach is checked on the damage event
    }
}
