// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): base attribute values of an entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5132 {
    final Map<class_1320, Double> values;

    private class_5132(Map<class_1320, Double> values) { this.values = values; }

    double get(class_6880<class_1320> attribute) {
        // An attribute that was never added gives its fallback in this stub, whereas the game's
        // container throws for an attribute it lacks.
        return values.getOrDefault(attribute.comp_349(), attribute.comp_349().fallback);
    }

    /** Stand-in for DefaultAttributeContainer.Builder (class_5133). */
    public static class class_5133 {
        private final Map<class_1320, Double> values = new HashMap<>();

        class_5133() {
        }

        /** add(attribute, baseValue) */
        public class_5133 method_26868(class_6880<class_1320> attribute, double value) {
            values.put(attribute.comp_349(), value);
            return this;
        }

        public class_5132 build() { return new class_5132(new HashMap<>(values)); }
    }
}
