// Stand-in for Minecraft's TrackedDataHandler (class_2941): the value type of synced data.
package net.minecraft;

public final class class_2941<T> {
    class_2941() {
    }
}
