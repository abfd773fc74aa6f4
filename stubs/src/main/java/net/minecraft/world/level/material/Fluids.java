// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;

/**
 * Vanilla also registers flowing water and both lava fluids.
 */
public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new Fluid(() -> Items.AIR));
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", new Fluid(() -> Items.WATER_BUCKET));
}
