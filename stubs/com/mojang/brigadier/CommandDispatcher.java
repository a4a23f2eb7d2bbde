// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a command line through them, a literal
// word matching its node, any other word read by the first argument node that accepts it.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        // Each whitespace-split word is one token here, so an argument can't span several words or
        // be quoted, unlike Brigadier, whose StringReader parse lets greedy and quoted string
        // arguments do so.
        for (String word : input.trim().split("\\s+")) {
            node = child(node, word, source, arguments);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> child(CommandNode<S> node, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.getType() == null) {
            return literal.canUse(source) ? literal : null;
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> argument : node.getChildren()) {
            if (argument.getType() != null && argument.canUse(source)) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return argument;
                } catch (CommandSyntaxException exception) {
                    failure = exception;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        return null;
    }
}
