// Stand-in for Mojang Brigadier (root of the command tree): own working code written from its callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() { return ""; }

    @Override
    public String getUsageText() { return ""; }

    /**
     * Returns false, whereas Brigadier's root node parse is void and does nothing.
     */
    @Override
    public boolean parse(StringReader reader, CommandContextBuilder<S> contextBuilder) {
        return false;
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return Suggestions.empty();
    }

    @Override
    public String toString() { return "<root>"; }
}
