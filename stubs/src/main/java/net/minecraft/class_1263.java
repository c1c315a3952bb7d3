// Stand-in for Minecraft's Inventory (class_1263): numbered slots of item stacks.
package net.minecraft;

public interface class_1263 extends class_3829 {
    /** size() */
    int method_5439();

    /** isEmpty() */
    boolean method_5442();

    /** getStack(slot) */
    class_1799 method_5438(int slot);

    /** removeStack(slot, amount) */
    class_1799 method_5434(int slot, int amount);

    /** removeStack(slot) */
    class_1799 method_5441(int slot);

    /** setStack(slot, stack) */
    void method_5447(int slot, class_1799 stack);

    /** markDirty() */
    void method_5431();

    /** canPlayerUse(player) */
    boolean method_5443(class_1657 player);

    /** getMaxCountPerStack() */
    default int method_5444() { return 99; }

    /** onOpen(player) */
    default void method_5435(class_1657 player) {
    }
}
