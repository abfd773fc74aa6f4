// Stand-in for Minecraft's CustomData component.
package net.minecraft.world.item.component;

import net.minecraft.nbt.*;

public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public CompoundTag copyTag() { return tag.copy(); }

    public static CustomData parse(String snbt) {
        try { return new CustomData(TagParser.parseTag(snbt)); } catch (Exception e) { throw new IllegalArgumentException(e); }
    }

    @Override public String toString() { return tag.toString(); }
    @Override public boolean equals(Object o) { return o instanceof CustomData c && c.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
