// Stand-in for Mojang Brigadier (one completion suggestion): own working code written from its callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.Objects;

/**
 * Unlike Brigadier's, this stub has no tooltip; equality and hashing use only range and text.
 */
public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;

    public Suggestion(StringRange range, String text) {
        this.range = range;
        this.text = text;
    }

    public StringRange getRange() { return range; }

    public String getText() { return text; }

    @Override
    public int compareTo(Suggestion o) { return text.compareTo(o.text); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion && range.equals(((Suggestion) o).range) && text.equals(((Suggestion) o).text);
    }

    @Override
    public int hashCode() { return Objects.hash(range, text); }

    @Override
    public String toString() { return "Suggestion{range=" + range + ", text='" + text + "'}"; }
}
