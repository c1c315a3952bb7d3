package de.ellalor.core.anticheat;

import net.minecraft.class_3222;

/**
 * Base of every anti-cheat check. The name is what alerts and kick messages show, and the key
 * under which ViolationManager counts a player's violations.
 */
public abstract class Check {
    protected final AntiCheatManager manager;
    private final String name;

    public Check(AntiCheatManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Runs once per server tick for every player that is not exempt.
     */
    public abstract void onTick(class_3222 player);
}
