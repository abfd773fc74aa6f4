// Stand-in for Minecraft's StringTag; unquoted numbers and booleans from SNBT are kept here as text too.
package net.minecraft.nbt;

public record StringTag(String getAsString, boolean quoted) implements Tag {
    @Override public String toString() { return quoted ? '"' + getAsString.replace("\"", "\\\"") + '"' : getAsString; }
}
