// Stand-in for Minecraft's State (class_2688): an owner with one value per property.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_2688<O, S> {
    final O owner;
    final Map<class_2769<?>, Comparable<?>> values;

    class_2688(O owner, Map<class_2769<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    abstract S create(O owner, Map<class_2769<?>, Comparable<?>> values);

    /** get(Property) */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) values.get(property);
    }

    /** with(Property, value) */
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        // Makes a new state on each call and takes any value. Minecraft's returns one shared
        // state, comparable with ==, and rejects disallowed values.
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return create(owner, copy);
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2688<?, ?> s && s.owner == owner && s.values.equals(values);
    }

    @Override public int hashCode() { return System.identityHashCode(owner) * 31 + values.hashCode(); }
}
