// Stand-in for Minecraft's DirectionProperty (class_2753): a property holding a direction.
package net.minecraft;

public class class_2753 extends class_2769<class_2350> {
    class_2753(String name) { super(name); }
}
