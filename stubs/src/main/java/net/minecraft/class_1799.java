// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An item stack that keeps its components in insertion order and counts as empty when it is the
 * shared empty stack, its item is air (a null item becomes air) or its count is zero or below.
 */
public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item == null ? class_1802.AIR : item;
        this.count = count;
    }

    /** getItem() */
    public class_1792 method_7909() { return method_7960() ? class_1802.AIR : item; }

    /** isOf(item) */
    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    /** isEmpty() */
    public boolean method_7960() { return this == field_8037 || item == class_1802.AIR || count <= 0; }

    /** getCount() */
    public int method_7947() { return method_7960() ? 0 : count; }

    /** setCount(count) */
    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    /** decrement(amount) */
    public void method_7934(int amount) { method_7939(count - amount); }

    /** copy() */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** split(amount) */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, count);
        class_1799 part = method_7972();
        part.method_7939(taken);
        method_7934(taken);
        return part;
    }

    /** getMaxCount() */
    public int method_7914() { return item.maxCount; }

    /** set(component, value): returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** get(component) */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    /** contains(component) */
    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    /** getName(): the custom name if set, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7848();
    }

    Map<class_9331<?>, Object> components() { return components; }

    class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.putInt("count", count);
        nbt.putComponents(components);
        return nbt;
    }

    static class_1799 fromNbt(class_2487 nbt) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(nbt.method_10558("id"))), nbt.getInt("count"));
        stack.components.putAll(nbt.getComponents());
        return stack;
    }

    /**
     * Minecraft prints a stack as just its count and item, but this stub also appends each
     * component as the part of its id after the colon, an equals sign and the value, with text in
     * quotes; an empty stack prints as empty.
     */
    @Override public String toString() {
        if (method_7960()) return "empty";
        StringBuilder sb = new StringBuilder(count + " " + class_7923.field_41178.method_10221(item));
        components.forEach((k, v) -> sb.append(' ').append(k.id.substring(k.id.indexOf(':') + 1)).append('=')
                .append(v instanceof class_2561 t ? "\"" + t.getString() + "\"" : v));
        return sb.toString();
    }
}
