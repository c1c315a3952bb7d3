// Stand-in for Minecraft's ArmorEntityModel (class_8136): the model armour is drawn on.
package net.minecraft;

public class class_8136<T extends class_1309> {
    final class_630 root;

    public class_8136(class_630 root) { this.root = root; }
}
