// Stand-in for Minecraft's FeatureRendererContext (class_3883): what feature renderers draw on.
package net.minecraft;

public interface class_3883<T extends class_1297, M> {
}
