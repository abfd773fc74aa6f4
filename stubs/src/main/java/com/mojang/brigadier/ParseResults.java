// Stand-in for brigadier's ParseResults: the source, the whole input and the words after the literal.
package com.mojang.brigadier;

import java.util.List;

public record ParseResults<S>(S getSource, String getInput, List<String> arguments, Command<S> command) {}
