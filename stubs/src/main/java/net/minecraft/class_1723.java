// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the player's own inventory screen.
package net.minecraft;

public class class_1723 extends class_1703 {
    /** The crafting output, slot 0. */
    final class_1277 craftingResult = new class_1277(1);

    class_1723(class_1657 player) {
        super(null, 0);
        method_7621(new class_1734(craftingResult, 0, 154, 28));
        for (int i = 0; i < 36; i++) {
            method_7621(new class_1735(player.method_31548(), i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
        }
    }

    @Override public boolean method_7597(class_1657 player) { return true; }

    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
