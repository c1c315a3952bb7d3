// Stand-in for Minecraft's BakedModelManager (class_1092): the loaded block and item models.
package net.minecraft;

public final class class_1092 {
    class_1092() {
    }
}
