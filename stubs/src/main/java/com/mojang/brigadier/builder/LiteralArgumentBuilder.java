// Stand-in for Brigadier's LiteralArgumentBuilder (not the real library).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A command node matched by one fixed word, with its children, requirement and command. */
public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final List<LiteralArgumentBuilder<S>> arguments = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /**
     * Children stay builders and serve as nodes, unlike Brigadier, where build() turns them into
     * command nodes.
     */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> argument) {
        arguments.add(argument);
        return this;
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> newRequirement) {
        this.requirement = newRequirement;
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> newCommand) {
        this.command = newCommand;
        return this;
    }

    public String getLiteral() { return literal; }

    public List<LiteralArgumentBuilder<S>> getArguments() { return arguments; }

    public Predicate<S> getRequirement() { return requirement; }

    public Command<S> getCommand() { return command; }
}
