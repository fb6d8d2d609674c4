// Stand-in for Mojang's Brigadier (not served here): a small working replacement written from its callers in src/.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the command tree and runs typed lines (without the leading slash) against it.
 *
 * <p>Words are separated by single spaces. At each node a literal child that matches the next word
 * exactly is the only one tried; otherwise the argument children are tried in registration order,
 * and when one parses but the rest of the line fails, the next one is tried. A node whose
 * requirement fails for the source is treated as absent.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command; a literal already registered under the same name is merged with it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line, runs the command it ends at and returns that command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> end = parse(root, new StringReader(input), source, arguments);
        return end.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Matches the rest of the line, from the reader's cursor, against the children of node and
     * returns the node the line ends at. Parsed values are added to arguments only on success.
     */
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        CommandSyntaxException best = null;
        for (CommandNode<S> child : candidates(node, reader, source)) {
            reader.setCursor(start);
            Map<String, Object> branch = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, branch);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            input, reader.getCursor());
                }
                CommandNode<S> end;
                if (!reader.canRead()) {
                    if (child.getCommand() == null) {
                        throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
                    }
                    end = child;
                } else {
                    reader.skip();
                    if (!reader.canRead()) {
                        throw new CommandSyntaxException("Incorrect argument for command", input, reader.getCursor());
                    }
                    end = parse(child, reader, source, branch);
                }
                arguments.putAll(branch);
                return end;
            } catch (CommandSyntaxException e) {
                if (e.getInput() == null) {
                    e = new CommandSyntaxException(e.getRawMessage(), input, start);
                }
                if (best == null || e.getCursor() > best.getCursor()) {
                    best = e;
                }
            }
        }
        if (best != null) {
            throw best;
        }
        String message = node == root ? "Unknown or incomplete command" : "Incorrect argument for command";
        throw new CommandSyntaxException(message, input, start);
    }

    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader, S source) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        CommandNode<S> literal = node.getChild(word);
        List<CommandNode<S>> result = new ArrayList<>();
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
            result.add(literal);
            return result;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode && child.canUse(source)) {
                result.add(child);
            }
        }
        return result;
    }
}
