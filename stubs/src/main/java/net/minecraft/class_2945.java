// Stand-in for Minecraft's DataTracker (class_2945): an entity's synced values, keyed by TrackedData.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) { this.values = values; }

    /** registerData(entityClass, handler): ids count up per class, after those of its superclasses. */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        // Unlike the game, which starts a class's ids after those its superclasses took, this
        // count starts at zero for each class, so a subclass and its superclass can share ids.
        int id = NEXT_IDS.getOrDefault(entityClass, 0);
        NEXT_IDS.put(entityClass, id + 1);
        return new class_2940<>(id, handler);
    }

    /** get(data) */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("Tracked data " + data.id + " has no default value");
        return (T) values.get(data);
    }

    /** set(data, value) */
    public <T> void method_12778(class_2940<T> data, T value) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("Tracked data " + data.id + " has no default value");
        values.put(data, value);
    }

    /** Stand-in for DataTracker.Builder (class_9222). */
    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        class_9222(class_1297 entity) {
        }

        /** add(data, defaultValue) */
        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            if (values.containsKey(data)) throw new IllegalArgumentException("Duplicate tracked data " + data.id);
            values.put(data, value);
            return this;
        }

        class_2945 build() { return new class_2945(values); }
    }
}
