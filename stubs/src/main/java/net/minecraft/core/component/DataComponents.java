// Stand-in for Minecraft's DataComponents: the ones the mod sets.
package net.minecraft.core.component;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<PotionContents> POTION_CONTENTS =
            DataComponentType.register("potion_contents", PotionContents.STREAM_CODEC);
    /**
     * Sent as SNBT text here, not as vanilla's NBT compound.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA =
            DataComponentType.register("custom_data", ByteBufCodecs.STRING_UTF8.map(CustomData::parse, CustomData::toString));
}
