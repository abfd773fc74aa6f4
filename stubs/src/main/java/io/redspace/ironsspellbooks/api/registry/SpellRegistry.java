// Small replacement for Iron's Spells' spell registry: a few spells; an unknown id gives a NoneSpell.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class SpellRegistry {
    public static final AbstractSpell NONE = new AbstractSpell.NoneSpell();
    private static final Map<ResourceLocation, AbstractSpell> SPELLS = new HashMap<>();

    static {
        for (String id : new String[]{"fireball", "firebolt", "heal", "poison_breath"}) {
            ResourceLocation rl = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", id);
            SPELLS.put(rl, new AbstractSpell(rl));
        }
    }

    public static AbstractSpell getSpell(ResourceLocation id) { return SPELLS.getOrDefault(id, NONE); }
}
