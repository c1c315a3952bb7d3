// Stand-in for Mojang Brigadier (command tree dispatcher: parse, execute, suggest): own working code written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> inTree = root.getChild(built.getName());
        // Returns the node now in the tree, which may be an earlier literal the new one was merged
        // into; Brigadier returns the freshly built node.
        return inTree instanceof LiteralCommandNode ? (LiteralCommandNode<S>) inTree : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        CommandContextBuilder<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (context.getRange().isEmpty()) {
                throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(reader);
        }
        if (context.getCommand() == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
        }
        // Only the last parsed node's command runs; Brigadier also follows redirects and forks and
        // reports results to a ResultConsumer, which this stub lacks.
        return context.getCommand().run(context.build(reader.getString()));
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source, root, command.getCursor());
        return parseNodes(root, command, context);
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        // Every usable child is tried; Brigadier tries only the literal that matches the next word
        // when one exists, and argument nodes otherwise.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                if (!child.parse(reader, context)) continue;
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            ParseResults<S> result;
            // Redirect targets are never followed here, unlike in Brigadier.
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, context);
            } else {
                result = new ParseResults<>(context, reader, Collections.emptyMap());
            }
            if (best == null || isBetter(result, best)) best = result;
        }
        return best != null ? best : new ParseResults<>(contextSoFar, original, errors);
    }

    private boolean isBetter(ParseResults<S> a, ParseResults<S> b) {
        boolean aDone = !a.getReader().canRead();
        boolean bDone = !b.getReader().canRead();
        if (aDone != bDone) return aDone;
        return a.getExceptions().size() < b.getExceptions().size();
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContextBuilder<S> parsed = parse.getContext();
        String input = parse.getReader().getString();
        int cursor = input.length();
        CommandNode<S> parent = parsed.getRootNode();
        int start = parsed.getRange().getStart();
        int used = 0;
        List<ParsedCommandNode<S>> nodes = parsed.getNodes();
        for (ParsedCommandNode<S> p : nodes) {
            if (p.getRange().getEnd() >= cursor) break;
            parent = p.getNode();
            start = p.getRange().getEnd() + 1;
            used++;
        }

        CommandContextBuilder<S> ctxBuilder = new CommandContextBuilder<>(parsed.getSource(), parsed.getRootNode(), parsed.getRange().getStart());
        for (int i = 0; i < used; i++) {
            ctxBuilder.withNode(nodes.get(i).getNode(), nodes.get(i).getRange());
        }
        for (Map.Entry<String, ParsedArgument<S, ?>> e : parsed.getArguments().entrySet()) {
            if (e.getValue().getRange().getEnd() < start) ctxBuilder.withArgument(e.getKey(), e.getValue());
        }
        ctxBuilder.withCommand(parent.getCommand());
        CommandContext<S> context = ctxBuilder.build(input);

        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parsed.getSource())) continue;
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException e) {
                // a failing provider simply contributes nothing
            }
        }
        CompletableFuture<?>[] all = futures.toArray(new CompletableFuture<?>[0]);
        return CompletableFuture.allOf(all).thenApply(v -> {
            List<Suggestions> results = new ArrayList<>();
            for (CompletableFuture<Suggestions> f : futures) results.add(f.join());
            return Suggestions.merge(input, results);
        });
    }
}
