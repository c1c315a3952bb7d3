// Stand-in for Minecraft's ModelPart (class_630): a baked model part, known by its layer.
package net.minecraft;

public final class class_630 {
    final String layer;

    class_630(String layer) { this.layer = layer; }
}
