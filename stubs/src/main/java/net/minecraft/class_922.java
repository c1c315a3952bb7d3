// Stand-in for Minecraft's LivingEntityRenderer (class_922): draws a living entity, its features and label.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Records model, texture, each feature and the label as text instead of drawing them; the label
 * appears only if a subclass overrides hasLabel, unlike the game's name-tag check.
 */
public abstract class class_922<T extends class_1309, M> extends class_897<T> implements class_3883<T, M> {
    private final M model;
    private final List<class_3887<T, M>> features = new ArrayList<>();

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
    }

    /** addFeature(feature) */
    protected final boolean method_4046(class_3887<T, M> feature) { return features.add(feature); }

    /** hasLabel(entity) */
    protected boolean method_4055(T entity) { return false; }

    /** render(entity, yaw, tickDelta, matrices, vertexConsumers, light) */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        vertexConsumers.record("model " + model + " texture " + method_3931(entity));
        for (class_3887<T, M> feature : features) feature.render(entity, vertexConsumers);
        if (method_4055(entity)) vertexConsumers.record("label \"" + entity.method_5476().getString() + "\"");
    }

    @Override void renderEntity(T entity, class_4587 matrices, class_4597 vertexConsumers) {
        method_4054(entity, entity.method_36454(), 0f, matrices, vertexConsumers, 15728880);
    }
}
