// Stand-in for Minecraft's Potions: the vanilla entries the mod, its kits and its tests name.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Potions {
    public static final Holder<Potion> WATER = reg("water");
    public static final Holder<Potion> HEALING = reg("healing");
    public static final Holder<Potion> SWIFTNESS = reg("swiftness");

    private static Holder<Potion> reg(String id) {
        return new Holder.Reference<>(Registry.register(BuiltInRegistries.POTION, id, new Potion()));
    }
}
