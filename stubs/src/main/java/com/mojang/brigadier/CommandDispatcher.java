// Stand-in for brigadier's CommandDispatcher: literal commands, each with a permission check;
// unknown input is a CommandSyntaxException, results are the command's int.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public class CommandDispatcher<S> {
    private record Literal<S>(Predicate<S> requires, Command<S> command) {}
    private final Map<String, Literal<S>> literals = new HashMap<>();

    public void register(String literal, Predicate<S> requires, Command<S> command) {
        // A second registration of the same literal replaces the first here; brigadier instead
        // merges nodes that share a name.
        literals.put(literal, new Literal<>(requires, command));
    }

    public ParseResults<S> parse(String input, S source) {
        List<String> words = Arrays.asList(input.trim().split("\\s+"));
        Literal<S> l = literals.get(words.get(0));
        Command<S> c = l == null || !l.requires().test(source) ? null : l.command();
        return new ParseResults<>(source, input, words.subList(1, words.size()), c);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.command() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + parse.getInput());
        return parse.command().run(parse);
    }
}
