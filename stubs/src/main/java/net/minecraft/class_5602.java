// Stand-in for Minecraft's EntityModelLayers (class_5602).
package net.minecraft;

/**
 * Holds only the three player model layers; the game's class defines many more.
 */
public final class class_5602 {
    /** PLAYER */ public static final class_5601 field_27577 = new class_5601("minecraft:player#main");
    /** PLAYER_INNER_ARMOR */ public static final class_5601 field_27579 = new class_5601("minecraft:player#inner_armor");
    /** PLAYER_OUTER_ARMOR */ public static final class_5601 field_27580 = new class_5601("minecraft:player#outer_armor");

    private class_5602() {
    }
}
