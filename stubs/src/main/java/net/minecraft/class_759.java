// Stand-in for Minecraft's HeldItemRenderer (class_759): draws items held in hands.
package net.minecraft;

public final class class_759 {
    class_759() {
    }
}
