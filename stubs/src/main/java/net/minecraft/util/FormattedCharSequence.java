// Stand-in for Minecraft's FormattedCharSequence: a line of laid-out text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** Stand-in accessor: the line's plain text. */
    String text();
}
