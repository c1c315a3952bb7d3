// Stand-in for Minecraft's ChestBlockEntity (class_2595): the 27 slots of a placed chest.
package net.minecraft;

public class class_2595 extends class_2586 implements class_1263 {
    private final class_1277 items = new class_1277(27);

    public class_2595(class_2338 pos, class_2680 state) {
        super(class_2591.CHEST, pos, state);
    }

    @Override public int method_5439() { return items.method_5439(); }

    @Override public boolean method_5442() { return items.method_5442(); }

    @Override public class_1799 method_5438(int slot) { return items.method_5438(slot); }

    @Override public class_1799 method_5434(int slot, int amount) { return items.method_5434(slot, amount); }

    @Override public class_1799 method_5441(int slot) { return items.method_5441(slot); }

    @Override public void method_5447(int slot, class_1799 stack) { items.method_5447(slot, stack); }

    /**
     * Always true, while Minecraft's chest also requires the chest to be present and the player
     * within reach.
     */
    @Override public boolean method_5443(class_1657 player) { return true; }

    @Override public void method_5448() { items.method_5448(); }
}
