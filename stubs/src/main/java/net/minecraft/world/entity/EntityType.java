// Stand-in for Minecraft's EntityType: the vanilla entries the mod and its tests name, with their
// category, eye height and default attributes.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> ARMOR_STAND = reg("armor_stand", ArmorStand::new, MobCategory.MISC, 1.975f, Map.of(Attributes.MAX_HEALTH, 20.0));
    public static final EntityType<Entity> PLAYER = reg("player", null, MobCategory.MISC, 1.62f, Map.of(Attributes.MAX_HEALTH, 20.0));
    public static final EntityType<Mob> ZOMBIE = reg("zombie", Mob::new, MobCategory.MONSTER, 1.74f, Map.of(Attributes.MAX_HEALTH, 20.0, Attributes.ATTACK_DAMAGE, 3.0));
    public static final EntityType<Mob> COW = reg("cow", Mob::new, MobCategory.CREATURE, 1.3f, Map.of(Attributes.MAX_HEALTH, 10.0));

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    final float eyeHeight;
    final Map<Holder<Attribute>, Double> attributes;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float eyeHeight, Map<Holder<Attribute>, Double> attributes) {
        this.factory = factory;
        this.category = category;
        this.eyeHeight = eyeHeight;
        this.attributes = attributes;
    }

    private static <T extends Entity> EntityType<T> reg(String id, BiFunction<EntityType<T>, Level, T> factory, MobCategory category,
            float eyeHeight, Map<Holder<Attribute>, Double> attributes) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(factory, category, eyeHeight, attributes));
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
    public MobCategory getCategory() { return category; }
    /**
     * PLAYER has no factory here, so this throws NullPointerException for it. Vanilla's PLAYER
     * factory returns null, and vanilla also returns null for a type whose feature is disabled.
     */
    public T create(Level level) { return factory.apply(this, level); }
}
