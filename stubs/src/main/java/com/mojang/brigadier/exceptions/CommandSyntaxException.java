// Stand-in for Brigadier's CommandSyntaxException (not the real library).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** The input up to the error, as the game shows it under the message. */
    public String getContext() {
        int start = Math.max(0, cursor - 10);
        return (start > 0 ? "..." : "") + input.substring(start, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
