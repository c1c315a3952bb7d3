// Stand-in for Minecraft's RegistryEntry (class_6880): a holder of a registered value.
package net.minecraft;

public interface class_6880<T> {
    /** value() */
    T comp_349();

    /** Stand-in for RegistryEntry.Reference (class_6883): a holder that knows its id. */
    final class class_6883<T> implements class_6880<T> {
        private final class_2960 id;
        private final T value;

        class_6883(class_2960 id, T value) { this.id = id; this.value = value; }

        @Override public T comp_349() { return value; }

        class_2960 id() { return id; }

        @Override public String toString() { return "Reference{" + id + "}"; }
    }
}
