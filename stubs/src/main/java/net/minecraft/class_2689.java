// Stand-in for Minecraft's StateManager (class_2689): the properties of a block and its first state.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class class_2689<O, S extends class_2688<O, S>> {
    private final S defaultState;

    class_2689(O owner, List<class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : properties) values.put(p, firstValue(p));
        this.defaultState = factory.apply(owner, values);
    }

    private static Comparable<?> firstValue(class_2769<?> property) {
        // Gives north for any direction property and throws for every other property, while
        // Minecraft's manager builds every state from all property values.
        if (property instanceof class_2753) return class_2350.field_11043;
        throw new IllegalArgumentException("No values known for " + property);
    }

    /** getDefaultState() */
    public S method_11664() { return defaultState; }

    /** Stand-in for StateManager.Builder (class_2690). */
    public static class class_2690<O, S extends class_2688<O, S>> {
        final List<class_2769<?>> properties = new ArrayList<>();

        class_2690() {
        }

        /** add(Property...) */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }
    }
}
