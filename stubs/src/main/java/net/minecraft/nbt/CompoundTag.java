// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.*;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String key, Tag tag) { tags.put(key, tag); }
    public void putString(String key, String value) { tags.put(key, new StringTag(value, true)); }
    /**
     * Stored as the text 1b or 0b, where vanilla stores a byte tag.
     */
    public void putBoolean(String key, boolean value) { tags.put(key, new StringTag(value ? "1b" : "0b", false)); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag get(String key) { return tags.get(key); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public boolean getBoolean(String key) { return getString(key).equals("1b") || getString(key).equals("true"); }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * Copies by printing and reparsing SNBT.
     */
    public CompoundTag copy() { return TagParser.parseOrThrow(toString()); }
    @Override public String getAsString() { return toString(); }
    @Override public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
