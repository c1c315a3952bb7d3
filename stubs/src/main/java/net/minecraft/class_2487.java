// Stand-in for Minecraft's NbtCompound (class_2487): named values for saved data.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487() {
    }

    /** contains(key) */
    public boolean method_10545(String key) { return values.containsKey(key); }

    /** putString(key, value) */
    public void method_10582(String key, String value) { values.put(key, value); }

    /** getString(key): "" when missing. */
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** putBoolean(key, value) */
    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    /** getBoolean(key) */
    public boolean method_10577(String key) { return values.get(key) instanceof Byte b && b != 0; }

    /** putLong(key, value) */
    public void method_10544(String key, long value) { values.put(key, value); }

    /** getLong(key): 0 when missing. */
    public long method_10537(String key) { return values.get(key) instanceof Long l ? l : 0L; }

    /** putUuid(key, uuid) */
    public void method_25927(String key, UUID uuid) {
        values.put(key, new int[] {(int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
                (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()});
    }

    /** getUuid(key) */
    public UUID method_25926(String key) {
        if (!(values.get(key) instanceof int[] a) || a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array");
        }
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    void putByte(String key, byte value) { values.put(key, value); }

    /**
     * Each numeric getter here, and getBoolean, reads only the boxed type its own put stored and
     * otherwise gives 0 or false. Minecraft's getters convert any number tag, so an int read with
     * getByte gives its low byte.
     */
    byte getByte(String key) { return values.get(key) instanceof Byte b ? b : 0; }

    void putInt(String key, int value) { values.put(key, value); }

    int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    void putList(String key, List<class_2487> list) { values.put(key, new ArrayList<>(list)); }

    @SuppressWarnings("unchecked")
    List<class_2487> getList(String key) { return values.get(key) instanceof List<?> l ? (List<class_2487>) l : List.of(); }

    void putComponents(Map<class_9331<?>, Object> components) {
        if (!components.isEmpty()) values.put("components", new LinkedHashMap<>(components));
    }

    @SuppressWarnings("unchecked")
    Map<class_9331<?>, Object> getComponents() {
        return values.get("components") instanceof Map<?, ?> m ? (Map<class_9331<?>, Object>) m : Map.of();
    }

    class_2487 copy() {
        // Shares nested lists and component maps with the source, unlike Minecraft's copy, which
        // copies each nested value.
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 n && n.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return values.toString(); }
}
