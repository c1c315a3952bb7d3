// Stand-in for Minecraft's EntityRendererFactory (class_5617): makes an entity renderer.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    /** Stand-in for EntityRendererFactory.Context (class_5618): the models and helpers a renderer may take. */
    final class class_5618 {
        class_5618() {
        }

        /** getPart(layer) */
        public class_630 method_32167(class_5601 layer) { return new class_630(layer.id()); }

        /** getModelManager() */
        public class_1092 method_48481() { return new class_1092(); }

        /** getHeldItemRenderer() */
        public class_759 method_43338() { return new class_759(); }

        /** getModelLoader() */
        public class_5599 method_32170() { return new class_5599(); }
    }
}
