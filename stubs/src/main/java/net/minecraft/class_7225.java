// Stand-in for Minecraft's RegistryWrapper (class_7225): access to registries while reading data.
package net.minecraft;

public interface class_7225<T> {
    /** Stand-in for RegistryWrapper.WrapperLookup (class_7874). */
    interface class_7874 {
    }
}
