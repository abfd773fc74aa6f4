// Small replacement for Iron's Spells' spell type, written from the mod's calls: a spell is its id.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.resources.ResourceLocation;

public class AbstractSpell {
    private final ResourceLocation id;

    public AbstractSpell(ResourceLocation id) { this.id = id; }
    public ResourceLocation getSpellResource() { return id; }

    /** What the registry answers for an unknown id. */
    public static class NoneSpell extends AbstractSpell {
        public NoneSpell() { super(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "none")); }
    }
}
