// Stand-in for Brigadier's CommandDispatcher (not the real library).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /**
     * Runs the command the input names. Nodes whose requirement the source does not meet are
     * invisible, as an unknown word is.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<LiteralArgumentBuilder<S>> children = roots;
        LiteralArgumentBuilder<S> node = null;
        int cursor = 0;
        // Only literal words split on spaces are matched, unlike Brigadier, which also parses
        // argument nodes, quoted strings and redirects.
        for (String word : input.trim().split(" +")) {
            LiteralArgumentBuilder<S> next = null;
            for (LiteralArgumentBuilder<S> child : children) {
                if (child.getLiteral().equals(word)
                        && child.getRequirement().test(source)) {
                    next = child;
                }
            }
            if (next == null) throw new CommandSyntaxException(UNKNOWN, input, cursor + word.length());
            node = next;
            children = next.getArguments();
            cursor += word.length() + 1;
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN, input, input.length());
        return node.getCommand().run(new CommandContext<>(source));
    }
}
