// Stand-in for Minecraft's TypedActionResult (class_1271): an outcome with a value.
package net.minecraft;

public class class_1271<T> {
    final class_1269 result;
    final T value;

    private class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    /** success(value) */
    public static <T> class_1271<T> method_22427(T value) { return new class_1271<>(class_1269.field_5812, value); }

    /** pass(value) */
    public static <T> class_1271<T> method_22430(T value) { return new class_1271<>(class_1269.field_5811, value); }

    /** fail(value) */
    public static <T> class_1271<T> method_22431(T value) { return new class_1271<>(class_1269.field_5814, value); }

    /**
     * Only code in this package can read the outcome here, and the value has no getter, unlike
     * Minecraft's public getResult and getValue.
     */
    class_1269 result() { return result; }
}
