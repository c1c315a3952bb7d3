// Stand-in for Minecraft's CyclingButtonWidget (class_5676): a button that steps through values.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Shows the option text, a colon and the current value, and on each press moves to the next value
 * and passes it to the callback; it is made only through its builder.
 */
public class class_5676<T> extends class_339 {
    private final class_2561 optionText;
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_5678<T> callback;
    private int index;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, int index,
            Function<T, class_2561> valueToText, class_5678<T> callback) {
        super(x, y, width, height, optionText);
        this.optionText = optionText;
        this.values = values;
        this.index = index;
        this.valueToText = valueToText;
        this.callback = callback;
        showValue();
    }

    /** builder(valueToText) */
    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) { return new class_5677<>(valueToText); }

    private void showValue() {
        method_25355(optionText.method_27661().method_27693(": ").method_10852(valueToText.apply(values.get(index))));
    }

    /**
     * This always steps forward and wraps to the first value, while the game's widget steps
     * backward when shift is held.
     */
    @Override void press() {
        index = (index + 1) % values.size();
        showValue();
        callback.onValueChange(this, values.get(index));
    }

    /** Stand-in for CyclingButtonWidget.Builder (class_5677). */
    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initial;

        class_5677(Function<T, class_2561> valueToText) { this.valueToText = valueToText; }

        /** values(values...) */
        @SafeVarargs
        public final class_5677<T> method_32624(T... values) { return method_32620(List.of(values)); }

        /** values(collection) */
        public class_5677<T> method_32620(Collection<? extends T> values) {
            this.values = new ArrayList<>(values);
            return this;
        }

        /** initially(value) */
        public class_5677<T> method_32619(T value) {
            this.initial = value;
            return this;
        }

        /** build(x, y, width, height, optionText, callback) */
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5678<T> callback) {
            int index = Math.max(0, values.indexOf(initial));
            return new class_5676<>(x, y, width, height, optionText, values, index, valueToText, callback);
        }
    }

    /** Stand-in for CyclingButtonWidget.UpdateCallback (class_5678). */
    @FunctionalInterface
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
