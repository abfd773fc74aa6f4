// Stand-in for Minecraft's registry keys: only the item one.
package net.minecraft.core.registries;

public final class Registries {
    public static final Object ITEM = "minecraft:item";
}
