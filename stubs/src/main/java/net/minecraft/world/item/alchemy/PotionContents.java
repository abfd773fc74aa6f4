// Stand-in for Minecraft's PotionContents: only the potion.
package net.minecraft.world.item.alchemy;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;

public record PotionContents(Optional<Holder<Potion>> potion) {
    /**
     * Only the potion id is sent, as text, and an empty potion throws, unlike vanilla.
     */
    public static final StreamCodec<io.netty.buffer.ByteBuf, PotionContents> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(
            id -> new PotionContents(BuiltInRegistries.POTION.getHolder(ResourceLocation.parse(id)).orElseThrow()),
            c -> BuiltInRegistries.POTION.getKey(c.potion().orElseThrow().value()).toString());

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion)); }

    @Override public String toString() { return potion.map(h -> BuiltInRegistries.POTION.getKey(h.value()).toString()).orElse("none"); }
}
