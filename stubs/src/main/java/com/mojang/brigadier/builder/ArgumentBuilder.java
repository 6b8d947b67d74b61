// Stand-in for Brigadier's ArgumentBuilder (not the real library).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T requires(Predicate<S> newRequirement) {
        this.requirement = newRequirement;
        return getThis();
    }

    public T executes(Command<S> newCommand) {
        this.command = newCommand;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }

    public Predicate<S> getRequirement() { return requirement; }

    public Command<S> getCommand() { return command; }
}
