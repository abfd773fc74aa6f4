// Stand-in for Minecraft's NBT tags: compounds, lists and scalars kept as their SNBT text.
package net.minecraft.nbt;

public interface Tag {
    String getAsString();
}
