// Stand-in for Minecraft's FeatureRenderer (class_3887): an extra layer drawn on an entity.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M> {
    protected class_3887(class_3883<T, M> context) {
    }

    abstract void render(T entity, class_4597 vertexConsumers);
}
