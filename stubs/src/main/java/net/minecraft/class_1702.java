// Stand-in for Minecraft's HungerManager (class_1702).
package net.minecraft;

public class class_1702 {
    int foodLevel = 20;

    /** setFoodLevel(level) */
    public void method_7580(int level) { this.foodLevel = level; }
}
