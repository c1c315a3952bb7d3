// Stand-in for Minecraft's CommandRegistryAccess (class_7157): registries that command arguments read.
package net.minecraft;

public interface class_7157 {
}
