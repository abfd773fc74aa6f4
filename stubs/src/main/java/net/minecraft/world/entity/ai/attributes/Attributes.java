// Stand-in for Minecraft's Attributes: the two the tier multipliers touch.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = new Holder.Reference<>(new Attribute());
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder.Reference<>(new Attribute());
}
