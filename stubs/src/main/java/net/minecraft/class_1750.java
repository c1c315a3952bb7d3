// Stand-in for Minecraft's ItemPlacementContext (class_1750): where and how a player places a block.
package net.minecraft;

public class class_1750 {
    private final class_1657 player;

    class_1750(class_1657 player) { this.player = player; }

    /** getHorizontalPlayerFacing() */
    public class_2350 method_8042() { return class_2350.fromYaw(player.method_36454()); }
}
