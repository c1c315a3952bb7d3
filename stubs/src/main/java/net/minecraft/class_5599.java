// Stand-in for Minecraft's EntityModelLoader (class_5599): the entity model layers.
package net.minecraft;

public final class class_5599 {
    class_5599() {
    }
}
