// Stand-in for the host's Brigadier CommandDispatcher: registers command trees, parses and runs command text.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {}

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (!parse.complete()) {
            if (parse.exceptions.size() == 1) throw parse.exceptions.values().iterator().next();
            if (parse.nodes.isEmpty()) throw new CommandSyntaxException("Unknown command", parse.input, parse.cursor);
            throw new CommandSyntaxException("Incorrect argument for command", parse.input, parse.cursor);
        }
        // Brigadier's execute also follows redirects and forks and reports to a result consumer;
        // this stub runs only the last parsed node's command, once.
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command", parse.input, parse.cursor);
        return command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), source, List.of(), new LinkedHashMap<>());
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, S source, List<CommandNode<S>> nodes,
                                       Map<String, Object> arguments) {
        int start = reader.getCursor();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : relevantNodes(node, reader)) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> childArgs = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArgs);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(child);
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, source, childNodes, childArgs);
            } else {
                result = new ParseResults<>(source, reader.getString(), childNodes, childArgs, reader.getCursor(), Map.of());
            }
            // Brigadier gathers every child's parse and sorts them, fully read first, then
            // error-free; this stub keeps a complete result, else the one that read furthest, and
            // stops trying siblings once one completes.
            if (best == null || result.complete() && !best.complete() || result.cursor > best.cursor) best = result;
            if (best.complete()) break;
        }
        reader.setCursor(start);
        if (best != null) return best;
        return new ParseResults<>(source, reader.getString(), nodes, arguments, start, errors);
    }

    /** A literal that matches the next word shadows the other children; else the arguments are tried. */
    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.matches(reader)) return List.of(child);
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }
}
