// Stand-in for Minecraft's HeldItemFeatureRenderer (class_989): draws the items in the hands.
package net.minecraft;

public class class_989<T extends class_1309, M> extends class_3887<T, M> {
    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context);
    }

    @Override void render(T entity, class_4597 vertexConsumers) {
        if (!entity.method_6047().method_7960()) vertexConsumers.record("held mainhand " + entity.method_6047());
        if (!entity.method_6079().method_7960()) vertexConsumers.record("held offhand " + entity.method_6079());
    }
}
