// Stand-in for Brigadier's syntax error: a message and where in the input parsing stopped.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then the position and up to ten characters of input before it. */
    @Override
    public String getMessage() {
        int start = Math.max(0, cursor - CONTEXT_AMOUNT);
        // Null input throws here; Brigadier returns the bare message.
        return rawMessage + " at position " + cursor + ": " + (start > 0 ? "..." : "") + input.substring(start, cursor) + "<--[HERE]";
    }
}
