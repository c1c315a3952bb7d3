// Stand-in for Minecraft's ComponentType (class_9331): the key of one item-stack component.
package net.minecraft;

public final class class_9331<T> {
    final String id;

    class_9331(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
