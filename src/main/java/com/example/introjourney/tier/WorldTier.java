package com.example.introjourney.tier;

import com.example.introjourney.Config;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * The world's tier, kept in the overworld's saved data so it lasts across restarts, and its mob
 * multipliers, applied as mobs join a server level.
 */
@EventBusSubscriber(modid = "introjourney", bus = EventBusSubscriber.Bus.GAME)
public final class WorldTier extends SavedData {
    private static final String NAME = "introjourney_tier";
    /**
     * Fixed ids: a mob loaded again from disk already carries these modifiers, and is then not
     * multiplied a second time.
     */
    private static final ResourceLocation HEALTH_ID = ResourceLocation.fromNamespaceAndPath("introjourney", "tier_health");
    private static final ResourceLocation DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("introjourney", "tier_damage");

    /** Empty while nobody has chosen. */
    private String tierId = "";

    private static WorldTier data(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(WorldTier::new, WorldTier::load, null), NAME);
    }

    private static WorldTier load(CompoundTag tag, HolderLookup.Provider registries) {
        WorldTier t = new WorldTier();
        t.tierId = tag.getString("tier");
        return t;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("tier", tierId);
        return tag;
    }

    /** predefinedTier when it is set, else the tier chosen for this world ("" while none is). */
    public static String get(MinecraftServer server) {
        String fixed = Config.PREDEFINED_TIER.get();
        return fixed.isEmpty() ? data(server).tierId : fixed;
    }

    public static void set(MinecraftServer server, String tierId) {
        WorldTier t = data(server);
        t.tierId = tierId;
        t.setDirty();
    }

    /**
     * Hostile mobs only, passive ones too with affectPassiveMobs; never a blacklisted type, and
     * nothing while the world has no tier. Players are no Mob, so they are never touched.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent e) {
        if (!(e.getLevel() instanceof ServerLevel level) || !(e.getEntity() instanceof Mob mob)) return;
        TierDef tier = TierManager.INSTANCE.get(get(level.getServer()));
        if (tier == null) return;
        if (mob.getType().getCategory().isFriendly() && !Config.AFFECT_PASSIVE_MOBS.get()) return;
        if (Config.MOB_BLACKLIST.get().contains(EntityType.getKey(mob.getType()).toString())) return;
        // Health is raised to the new maximum only when the modifier was added just now.
        if (multiply(mob, Attributes.MAX_HEALTH, HEALTH_ID, tier.mobHealth())) mob.setHealth(mob.getMaxHealth());
        multiply(mob, Attributes.ATTACK_DAMAGE, DAMAGE_ID, tier.mobDamage());
    }

    /** False when the mob lacks the attribute, the factor changes nothing, or it is applied already. */
    private static boolean multiply(Mob mob, Holder<Attribute> attribute, ResourceLocation id, float factor) {
        AttributeInstance a = mob.getAttribute(attribute);
        if (a == null || factor == 1 || a.hasModifier(id)) return false;
        // ADD_MULTIPLIED_TOTAL scales the final value by (1 + amount), so 1.5 becomes +0.5.
        a.addPermanentModifier(new AttributeModifier(id, factor - 1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        return true;
    }
}
