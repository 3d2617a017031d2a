// Stand-in for the host's Brigadier ParseResults: how far a command text was parsed, and why it stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final S source;
    final String input;
    final List<CommandNode<S>> nodes;
    final Map<String, Object> arguments;
    final int cursor;
    final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    ParseResults(S source, String input, List<CommandNode<S>> nodes, Map<String, Object> arguments, int cursor,
                 Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.input = input;
        this.nodes = nodes;
        this.arguments = arguments;
        this.cursor = cursor;
        this.exceptions = exceptions;
    }

    /** Whether the whole text was read. */
    boolean complete() {
        return cursor >= input.length();
    }
}
