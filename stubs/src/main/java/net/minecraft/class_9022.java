// Stand-in for Minecraft's NumberFormat (class_9022): how scores are written; null means plain.
package net.minecraft;

public interface class_9022 {
}
