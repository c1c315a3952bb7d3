// Stand-in for Minecraft's DefaultedRegistry (class_7922): unknown ids give the default entry.
package net.minecraft;

/**
 * Unknown ids and unregistered entries fall back to the default id.
 */
public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    class_7922(String name, class_2960 defaultId) {
        super(name);
        this.defaultId = defaultId;
    }

    @Override public T method_10223(class_2960 id) {
        T value = super.method_10223(id);
        return value != null ? value : super.method_10223(defaultId);
    }

    @Override public class_2960 method_10221(T entry) {
        class_2960 id = super.method_10221(entry);
        return id != null ? id : defaultId;
    }
}
