// Stand-in for Minecraft's BlockEntityRendererFactories (class_5616): the renderer of each block entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Each create call builds a new renderer from a context that holds nothing; a type never
 * registered gives null.
 */
public final class class_5616 {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new HashMap<>();

    private class_5616() {
    }

    /** register(type, factory) */
    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
        FACTORIES.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    static <T extends class_2586> class_827<T> create(class_2591<?> type) {
        class_5614<T> factory = (class_5614<T>) FACTORIES.get(type);
        return factory == null ? null : factory.create(new class_5614.class_5615());
    }
}
