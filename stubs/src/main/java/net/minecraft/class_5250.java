// Stand-in for Minecraft's MutableText (class_5250): a text part with a style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    final String literal;
    final String translationKey;
    class_2583 style = class_2583.EMPTY;
    final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String translationKey) {
        this.literal = literal;
        this.translationKey = translationKey;
    }

    static class_5250 translatable(String key) {
        return new class_5250(null, key);
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String) */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 formatting) {
        style = style.with(formatting);
        return this;
    }

    /** formatted(Formatting...) */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) method_27692(f);
        return this;
    }

    /** styled(UnaryOperator) */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, translationKey);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    String ownString() {
        return literal != null ? literal : Language.translate(translationKey);
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(ownString());
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    /**
     * Gives the plain string here; Minecraft's MutableText prints its content, siblings and style
     * in a debug form instead.
     */
    @Override public String toString() { return getString(); }
}
