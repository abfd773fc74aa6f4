// Stand-in for Minecraft's ItemStack: item, count and data components.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public int getMaxStackSize() { return item.getMaxStackSize(); }
    /**
     * The UNBREAKABLE and DAMAGE components are ignored here, while vanilla checks both besides
     * max damage.
     */
    public boolean isDamageableItem() { return item.getMaxDamage() > 0; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isInTag(tag, getItem()); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked") T old = (T) components.put(type, value);
        return old;
    }

    /**
     * An empty stack is copied into a new object here, while vanilla returns EMPTY itself.
     */
    public ItemStack copy() {
        ItemStack c = new ItemStack(item, count);
        c.components.putAll(components);
        return c;
    }

    public Component getHoverName() {
        return Component.translatable(getItem().getDescriptionId());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void write(RegistryFriendlyByteBuf buf, ItemStack s) {
        buf.writeVarInt(s.getCount());
        if (s.isEmpty()) return;
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(s.item).toString());
        buf.writeVarInt(s.components.size());
        s.components.forEach((type, value) -> {
            buf.writeUtf(type.toString());
            ((StreamCodec) type.streamCodec()).encode(buf, value);
        });
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), count);
        for (int n = buf.readVarInt(); n > 0; n--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buf.readUtf()));
            s.components.put(type, type.streamCodec().decode(buf));
        }
        return s;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()));
        components.forEach((t, v) -> sb.append(' ').append(t).append('=').append(v));
        return sb.toString();
    }

    /**
     * This compares count, item and components, while vanilla ItemStack keeps Object's identity
     * equals and uses ItemStack.matches for this check.
     */
    @Override public boolean equals(Object o) { return o instanceof ItemStack s && s.count == count && isSameItemSameComponents(this, s); }
    @Override public int hashCode() { return Objects.hash(item, count); }
}
