// Small replacement for Iron's Spells' spell book item: a number of spell slots.
package io.redspace.ironsspellbooks.item;

import net.minecraft.world.item.Item;

public class SpellBook extends Item {
    private final int maxSpells;

    public SpellBook(int maxSpells) { super(new Item.Properties().stacksTo(1)); this.maxSpells = maxSpells; }
    public int getMaxSpellSlots() { return maxSpells; }
}
