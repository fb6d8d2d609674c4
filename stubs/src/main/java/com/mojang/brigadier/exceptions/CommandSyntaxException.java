// Stand-in for Mojang's Brigadier (not served here): a small working replacement written from its callers in src/.
package com.mojang.brigadier.exceptions;

/**
 * A typed line that cannot be parsed, or a command that rejects its input. getMessage() gives the
 * readable message, followed by the position in the line when one is known.
 */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    /** The typed line, or null when the error has no position. */
    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int at = Math.min(cursor, input.length());
        int from = Math.max(0, at - 10);
        String before = (from > 0 ? "..." : "") + input.substring(from, at);
        return rawMessage + " at position " + at + ": " + before + "<--[HERE]";
    }
}
