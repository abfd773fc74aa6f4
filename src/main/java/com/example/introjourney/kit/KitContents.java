package com.example.introjourney.kit;

import com.mojang.logging.LogUtils;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.slf4j.Logger;

/**
 * Applies a kit item's "contents" shorthand: WHICH potion or fluid a potion / tipped arrow /
 * bucket carries, given as a registry id.
 */
public final class KitContents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Attach the contents to a freshly built stack and return it (never null).
     * An unknown/invalid id is a warning plus a fallback.
     */
    public static ItemStack apply(ItemStack stack, String contents, ResourceLocation kitId) {
        // A malformed id parses to null, and both branches below treat that the same as an id
        // missing from the registry.
        ResourceLocation id = ResourceLocation.tryParse(contents);
        Item item = stack.getItem();

        if (item instanceof PotionItem || item instanceof TippedArrowItem) {
            Holder<Potion> potion = id == null ? null
                    : BuiltInRegistries.POTION.getHolder(id).orElse(null);
            if (potion == null) {
                LOGGER.warn("Kit {}: unknown potion '{}', using a water bottle instead", kitId, contents);
                // The item is still a potion or arrow, so it always gets some contents.
                potion = Potions.WATER;
            }
            stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
            return stack;
        }

        if (item instanceof BucketItem) {
            Fluid fluid = id == null ? null : BuiltInRegistries.FLUID.getOptional(id).orElse(null);
            // Fluids.EMPTY, or a fluid whose bucket is air, would turn the entry into an empty
            // stack. Those entries keep the written bucket instead.
            if (fluid == null || fluid == Fluids.EMPTY || fluid.getBucket() == Items.AIR) {
                LOGGER.warn("Kit {}: unknown or bucketless fluid '{}', keeping the bucket as written",
                        kitId, contents);
                return stack;
            }
            // The fluid's own bucket replaces the written one, keeping the count.
            return new ItemStack(fluid.getBucket(), stack.getCount());
        }

        // Every other item comes back unchanged, so the entry still grants the plain item.
        LOGGER.warn("Kit {}: 'contents' only works on potions, tipped arrows and buckets, ignoring it", kitId);
        return stack;
    }

    private KitContents() {}
}
