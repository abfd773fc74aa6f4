// Small replacement for Iron's Spells' registrations: its scroll and book items, the imbue tags,
// and its scroll, book and imbue commands (registered only where a test or the launcher asks).
package io.redspace.ironsspellbooks;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.*;
import io.redspace.ironsspellbooks.item.SpellBook;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;

public final class IronsSpellbooks {
    public static Item SCROLL;

    public static void registerItems() {
        if (SCROLL != null) return;
        SCROLL = Registry.register(BuiltInRegistries.ITEM, "irons_spellbooks:scroll", new Item(new Item.Properties()));
        Registry.register(BuiltInRegistries.ITEM, "irons_spellbooks:gold_spell_book", new SpellBook(10));
        BuiltInRegistries.ITEM.addToTag(TagKey.create(Registries.ITEM, ResourceLocation.parse("irons_spellbooks:imbue_whitelist")), Items.BOW);
    }

    /** createScroll SPELL LEVEL | createspellbook ITEM SPELL LEVEL... | createImbuedSword ITEM SPELL LEVEL */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> d) {
        d.register("createScroll", s -> s.hasPermission(2), c -> give(c, new ItemStack(SCROLL), 0));
        d.register("createspellbook", s -> s.hasPermission(2), c -> give(c, new ItemStack(item(c.arguments())), 1));
        d.register("createImbuedSword", s -> s.hasPermission(2), c -> give(c, new ItemStack(item(c.arguments())), 1));
    }

    private static Item item(List<String> args) throws CommandSyntaxException {
        Item item = args.isEmpty() ? null : BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(args.get(0)));
        if (item == null) throw new CommandSyntaxException("Unknown item " + args);
        return item;
    }

    /** Writes the spell/level pairs from argument {@code from} on into the stack, as its container allows. */
    private static int give(ParseResults<CommandSourceStack> c, ItemStack stack, int from) throws CommandSyntaxException {
        List<String> a = c.arguments();
        ISpellContainer container = !(stack.getItem() instanceof SpellBook)
                ? new ISpellContainer.Container(1, new java.util.ArrayList<>()) : ISpellContainer.get(stack).mutableCopy();
        if (a.size() < from + 2) throw new CommandSyntaxException("Missing spell and level");
        for (int i = from; i + 1 < a.size(); i += 2) {
            ResourceLocation id = ResourceLocation.tryParse(a.get(i));
            AbstractSpell spell = id == null ? SpellRegistry.NONE : SpellRegistry.getSpell(id);
            if (spell == SpellRegistry.NONE) throw new CommandSyntaxException("Unknown spell " + a.get(i));
            try {
                container.addSpell(spell, Integer.parseInt(a.get(i + 1)), false);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid level " + a.get(i + 1));
            }
        }
        ISpellContainer.set(stack, container);
        if (!c.getSource().getPlayer().getInventory().add(stack)) c.getSource().getPlayer().drop(stack, false);
        return 1;
    }
}
