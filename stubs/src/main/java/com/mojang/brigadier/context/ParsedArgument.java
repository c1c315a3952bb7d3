// Stand-in for Mojang Brigadier (parsed argument value): own working code written from its callers.
package com.mojang.brigadier.context;

public class ParsedArgument<S, T> {
    private final StringRange range;
    private final T result;

    public ParsedArgument(StringRange range, T result) {
        this.range = range;
        this.result = result;
    }

    public StringRange getRange() { return range; }

    public T getResult() { return result; }
}
