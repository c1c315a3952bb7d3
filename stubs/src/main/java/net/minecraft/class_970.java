// Stand-in for Minecraft's ArmorFeatureRenderer (class_970): draws worn armour.
package net.minecraft;

public class class_970<T extends class_1309, M, A> extends class_3887<T, M> {
    public class_970(class_3883<T, M> context, class_8136<?> innerModel, class_8136<?> outerModel, class_1092 modelManager) {
        super(context);
    }

    @Override void render(T entity, class_4597 vertexConsumers) {
        for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            class_1799 stack = entity.method_6118(slot);
            // Records any non-empty stack, where the game draws only armour items.
            if (!stack.method_7960()) vertexConsumers.record("armor " + slot + " " + stack);
        }
    }
}
