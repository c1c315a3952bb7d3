package de.ellalor.core.anticheat;

import de.ellalor.core.anticheat.checks.combat.ReachCheck;
import de.ellalor.core.anticheat.checks.movement.FlightCheck;
import de.ellalor.core.anticheat.checks.movement.SpeedCheck;
import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class AntiCheatManager {
    /**
     * Null until init runs; getInstance callers, including the reach damage handler, depend on
     * init having run first.
     */
    private static AntiCheatManager instance;
    private final ViolationManager violationManager = new ViolationManager();
    private final List<Check> checks = new ArrayList<>();

    public AntiCheatManager() {
        // Initialize checks
        checks.add(new FlightCheck(this));
        checks.add(new SpeedCheck(this));
        checks.add(new ReachCheck(this));
    }

    public static void init(MinecraftServer server) {
        instance = new AntiCheatManager();
        
        // Fires once per world each tick, so every player is checked once per tick in the world
        // they are in.
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            if (world.field_9236) return;
            
            // A copy, since a kick may take the player out of the world's list during the loop.
            for (class_3222 player : List.copyOf(world.method_18456())) {
                instance.runTickChecks(player);
            }
        });
        
        // Reach is checked on the damage event instead of per tick
        ReachCheck.registerEvents();
    }
    
    public static AntiCheatManager getInstance() {
        return instance;
    }

    public ViolationManager getViolationManager() {
        return violationManager;
    }

    private void runTickChecks(class_3222 player) {
        // Skip checks for creative and spectator players and for operators
        if (player.method_7337() || player.method_7325()) return;
        if (player.method_5682().method_3760().method_14563().method_14650(player.method_7334())) return;

        // Skip for players without lives who are not linked
        try {
            LifeStorage.PlayerLifeData data = LifeManager.getInstance().getStorage().getData(player);
            // Zero or negative lives without a link skips all checks; a linked player stays
            // checked whatever the life count.
            if (data.lives <= 0 && !data.isLinked && !player.method_7325()) return;
        } catch (Exception e) {
            // Ignore if data not found
        }

        // Checks run in the order they were added in the constructor.
        for (Check check : checks) {
            check.onTick(player);
        }
    }
}
