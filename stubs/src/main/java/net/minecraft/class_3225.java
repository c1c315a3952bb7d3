// Stand-in for Minecraft's ServerPlayerInteractionManager (class_3225): holds a player's game mode.
package net.minecraft;

public class class_3225 {
    class_1934 gameMode = class_1934.field_9215;

    class_3225() {
    }

    /** getGameMode() */
    public class_1934 method_14257() { return gameMode; }
}
