// Stand-in for brigadier's Command: a literal command's body; it reads its own arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int run(ParseResults<S> context) throws CommandSyntaxException;
}
