// Stand-in for Minecraft's Slot (class_1735): one inventory slot shown in a screen.
package net.minecraft;

public class class_1735 {
    final class_1263 inventory;
    final int index;
    public final int x;
    public final int y;
    int id;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    /** getStack() */
    public class_1799 method_7677() { return inventory.method_5438(index); }

    /** hasStack() */
    public boolean method_7681() { return !method_7677().method_7960(); }

    void setStack(class_1799 stack) { inventory.method_5447(index, stack); }

    /** canTakeItems(player): asked before a player takes the stack out. */
    public boolean method_7674(class_1657 player) { return true; }
}
