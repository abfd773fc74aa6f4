// Stand-in for Minecraft's Items: the vanilla entries the mod, its shipped kits and its tests name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.material.Fluids;

/**
 * Vanilla passes swords a tier and attack attributes; here only the durability is set.
 */
public final class Items {
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item PAPER = reg("paper", new Item(new Item.Properties()));
    public static final Item CHEST = reg("chest", new Item(new Item.Properties()));
    public static final Item BREAD = reg("bread", new Item(new Item.Properties()));
    public static final Item COOKED_BEEF = reg("cooked_beef", new Item(new Item.Properties()));
    public static final Item ARROW = reg("arrow", new Item(new Item.Properties()));
    public static final Item SHIELD = reg("shield", new Item(new Item.Properties().durability(336)));
    public static final Item BOW = reg("bow", new Item(new Item.Properties().durability(384)));
    public static final Item IRON_SWORD = reg("iron_sword", new SwordItem(new Item.Properties().durability(250)));
    public static final Item DIAMOND_SWORD = reg("diamond_sword", new SwordItem(new Item.Properties().durability(1561)));
    public static final Item IRON_HELMET = reg("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, new Item.Properties().durability(165)));
    public static final Item IRON_CHESTPLATE = reg("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST, new Item.Properties().durability(240)));
    public static final Item LEATHER_HELMET = reg("leather_helmet", new ArmorItem(EquipmentSlot.HEAD, new Item.Properties().durability(55)));
    public static final Item LEATHER_CHESTPLATE = reg("leather_chestplate", new ArmorItem(EquipmentSlot.CHEST, new Item.Properties().durability(80)));
    public static final Item POTION = reg("potion", new PotionItem(new Item.Properties().stacksTo(1)));
    public static final Item TIPPED_ARROW = reg("tipped_arrow", new TippedArrowItem(new Item.Properties()));
    public static final Item BUCKET = reg("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    /**
     * Vanilla also gives the water bucket an empty bucket as its crafting remainder; this stub
     * does not.
     */
    public static final Item WATER_BUCKET = reg("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));

    private static Item reg(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, id, item); }
}
