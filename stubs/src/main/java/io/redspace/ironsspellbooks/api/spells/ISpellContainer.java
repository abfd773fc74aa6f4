// Small replacement for Iron's Spells' spell container, written from the mod's reflective calls:
// spells with levels in a number of slots, kept on the stack as a data component.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.item.SpellBook;
import java.util.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    DataComponentType<ISpellContainer> COMPONENT = DataComponentType.register("irons_spellbooks:spell_container",
            StreamCodec.<FriendlyByteBuf, ISpellContainer>of((buf, c) -> {
                buf.writeVarInt(c.maxSpells());
                buf.writeCollection(c.entries(), FriendlyByteBuf::writeUtf);
            }, buf -> new Container(buf.readVarInt(), buf.readList(FriendlyByteBuf::readUtf))));

    int maxSpells();
    /** "id level" per filled slot. */
    List<String> entries();
    ISpellContainer mutableCopy();
    boolean addSpell(AbstractSpell spell, int level, boolean locked);

    static ISpellContainer createScrollContainer(AbstractSpell spell, int level, ItemStack stack) {
        ISpellContainer c = new Container(1, new ArrayList<>());
        c.addSpell(spell, level, true);
        return c;
    }

    static ISpellContainer createImbuedContainer(AbstractSpell spell, int level, ItemStack stack) {
        return createScrollContainer(spell, level, stack);
    }

    /** The stack's container; a book without one gets an empty container with its slots. */
    static ISpellContainer get(ItemStack stack) {
        ISpellContainer c = stack.get(COMPONENT);
        if (c != null) return c;
        return new Container(stack.getItem() instanceof SpellBook b ? b.getMaxSpellSlots() : 0, List.of());
    }

    static void set(ItemStack stack, ISpellContainer container) { stack.set(COMPONENT, container); }

    record Container(int maxSpells, List<String> entries) implements ISpellContainer {
        @Override public ISpellContainer mutableCopy() { return new Container(maxSpells, new ArrayList<>(entries)); }

        /** False when the spell is there already or no slot is free. */
        @Override public boolean addSpell(AbstractSpell spell, int level, boolean locked) {
            String id = spell.getSpellResource().toString();
            if (entries.size() >= maxSpells || entries.stream().anyMatch(e -> e.startsWith(id + " "))) return false;
            entries.add(id + " " + level);
            return true;
        }

        @Override public String toString() { return entries.toString(); }
    }
}
