// Stand-in for Minecraft's PlayerEntityModel (class_591): the player-shaped model.
package net.minecraft;

/**
 * Keeps only its root part and the arm width, with none of the game model's limbs.
 */
public class class_591<T extends class_1309> {
    private final class_630 root;
    private final boolean thinArms;

    public class_591(class_630 root, boolean thinArms) {
        this.root = root;
        this.thinArms = thinArms;
    }

    @Override public String toString() { return root.layer + (thinArms ? " (slim)" : " (wide)"); }
}
