// Stand-in for Minecraft's ItemEntity (class_1542): a dropped stack lying in the world.
package net.minecraft;

/**
 * Writes and reads no NBT, unlike Minecraft's item entity, which saves its stack.
 */
public class class_1542 extends class_1297 {
    final class_1799 stack;
    int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.ITEM, world);
        this.stack = stack.method_7972();
        method_23327(x, y, z);
    }

    /** setPickupDelay(ticks) */
    public void method_6982(int ticks) { this.pickupDelay = ticks; }

    @Override protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override protected void method_5652(class_2487 nbt) {
    }

    @Override protected void method_5749(class_2487 nbt) {
    }

    @Override String describe() { return super.describe() + " (" + stack + ")"; }
}
