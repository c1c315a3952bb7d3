// Stand-in for Mojang Brigadier (base builder for command tree nodes): own working code written from its callers.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<Supplier<CommandNode<S>>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        // Brigadier builds the child node inside then(). This stub builds it again on every
        // getArguments call, so later changes to the child builder still apply.
        children.add(argument::build);
        return getThis();
    }

    public T then(CommandNode<S> argument) {
        children.add(() -> argument);
        return getThis();
    }

    public Collection<CommandNode<S>> getArguments() {
        RootCommandNode<S> holder = new RootCommandNode<>();
        for (Supplier<CommandNode<S>> child : children) holder.addChild(child.get());
        return holder.getChildren();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() { return command; }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public Predicate<S> getRequirement() { return requirement; }

    public abstract CommandNode<S> build();
}
