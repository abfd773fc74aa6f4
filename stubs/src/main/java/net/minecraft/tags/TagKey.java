// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(Object registry, ResourceLocation location) {
    /**
     * Makes a new key each call; vanilla interns them.
     */
    public static <T> TagKey<T> create(Object registry, ResourceLocation location) { return new TagKey<>(registry, location); }
}
