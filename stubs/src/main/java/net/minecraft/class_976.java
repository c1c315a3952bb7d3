// Stand-in for Minecraft's HeadFeatureRenderer (class_976): draws a head item worn as a hat.
package net.minecraft;

public class class_976<T extends class_1309, M> extends class_3887<T, M> {
    public class_976(class_3883<T, M> context, class_5599 loader, class_759 heldItemRenderer) {
        super(context);
    }

    @Override void render(T entity, class_4597 vertexConsumers) {
        class_1799 head = entity.method_6118(class_1304.field_6169);
        if (head.method_31574(class_1802.field_8575)) vertexConsumers.record("head " + head);
    }
}
