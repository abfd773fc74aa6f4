// Stand-in for Minecraft's registries: ids to values, and item tags by id.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final Map<ResourceLocation, Set<T>> tags = new HashMap<>();

    /**
     * A repeated id silently replaces the entry, whereas vanilla's registries reject duplicates
     * and freeze after bootstrap.
     */
    public static <T, V extends T> V register(Registry<T> registry, String id, V value) {
        registry.byId.put(ResourceLocation.parse(id), value);
        registry.byValue.put(value, ResourceLocation.parse(id));
        return value;
    }

    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return getOptional(id).map(Holder.Reference::new); }
    public T get(ResourceLocation id) { return byId.get(id); }

    /** Stand-in for the tags a datapack binds. */
    public void addToTag(TagKey<T> tag, T value) { tags.computeIfAbsent(tag.location(), k -> new HashSet<>()).add(value); }
    public boolean isInTag(TagKey<T> tag, T value) { return tags.getOrDefault(tag.location(), Set.of()).contains(value); }
}
