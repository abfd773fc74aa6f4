/*
 * Tests kit definitions: parsing a datapack kit file with every field, turning potion and bucket
 * contents into item data, granting a kit into a player's slots and inventory, and giving
 * spell-inscribed items either as item data or through a configured command. Kits are read from
 * data/<namespace>/introjourney_kits, so the file t/.../k.json becomes kit t:k. Grants are checked
 * through the host's inventory listing, which prints the name, equipment, slots and dropped
 * stacks.
 */
package com.example.introjourney;

import static org.junit.jupiter.api.Assertions.*;

import com.example.introjourney.compat.IronsSpells;
import com.example.introjourney.kit.KitContents;
import com.example.introjourney.kit.KitDef;
import com.example.introjourney.kit.KitManager;

import host.Host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KitTest {
    /**
     * There are five items, one of them unknown. The spell fields come as a list, a single string
     * or a single number, and the scroll has three spells but only two levels.
     */
    private static final String KIT = """
            {"tiers": ["hard", "x:easy"], "requires_mod": "irons_spellbooks", "commands": ["mark"], "extra_lines": ["e"], "items": [
              {"item": "minecraft:bread", "count": 3, "nbt": "{tag:1b}", "slot": "head"},
              {"item": "minecraft:nothing"},
              {"item": "irons_spellbooks:scroll", "inscribed_spells": ["fireball", "heal", "nope"], "spell_level": [3, 5]},
              {"item": "irons_spellbooks:gold_spell_book", "inscribed_spells": "firebolt"},
              {"item": "minecraft:iron_sword", "inscribed_spells": "heal", "spell_level": 7}]}""";

    @Test
    void parsesEveryFieldAndGrantsInscribedItems(@TempDir Path dir) {
        Game.write(dir, "data/t/introjourney_kits/k.json", KIT);
        // An item entry without an id makes the whole file fail, so t:broken is never registered.
        Game.write(dir, "data/t/introjourney_kits/broken.json", "{\"items\": [{\"count\": 1}]}");
        Host h = new Host(Set.of("irons_spellbooks"), dir, null);
        assertNull(KitManager.INSTANCE.get("t:broken"));
        KitDef k = KitManager.INSTANCE.get("t:k");
        // A tier id without a namespace takes the kit file's namespace, t, while one that has a
        // namespace is kept as it is.
        assertEquals(Set.of("t:hard", "x:easy"), k.tiers());
        assertEquals(List.of("mark"), k.commands());
        assertEquals(4, k.items().size(), "the unknown item is left out");
        assertEquals(EquipmentSlot.HEAD, k.items().get(0).slot());
        assertEquals("3 minecraft:bread minecraft:custom_data={tag:1b}", k.items().get(0).stack().toString());
        // Item 1 is the scroll because the unknown item was dropped. The spell past the end of the
        // level list, Nope, takes the last level, 5.
        assertEquals("Fireball 3, Heal 5, Nope 5", k.items().get(1).inscription().describe());
        // The summary starts with the count and item name and ends with the extra line.
        assertEquals("3× Bread", k.summary().get(0).getString());
        assertEquals("e", k.summary().get(k.summary().size() - 1).getString());
        assertTrue(KitManager.INSTANCE.enabled().contains(k));
        h.join("Alice");
        k.grant(h.player);
        String inv = String.join("\n", h.inventory());
        // Each checked scroll holds one spell at its level. The spell book, given no level, gets
        // level 1, and the sword gets 7.
        String c = " irons_spellbooks:spell_container=[irons_spellbooks:";
        for (String s : List.of("scroll" + c + "fireball 3]", "scroll" + c + "heal 5]", "gold_spell_book" + c + "firebolt 1]",
                "minecraft:iron_sword" + c + "heal 7]")) {
            assertTrue(inv.contains(s), inv);
        }
        // A host without irons_spellbooks reloads the same datapack; the kit still loads, but
        // requires_mod keeps it out of the enabled list.
        new Host(Set.of(), dir, null);
        assertFalse(KitManager.INSTANCE.enabled().contains(KitManager.INSTANCE.get("t:k")), "requires_mod");
        // Item 3 is the iron sword with heal 7, and infuse returns an empty list when the mod is
        // absent.
        assertEquals(List.of(), IronsSpells.infuse(new ItemStack(Items.IRON_SWORD), k.items().get(3).inscription()),
                "without the mod the item is given plain");
    }

    @Test
    void contentsSetPotionsAndBuckets() {
        Game.start();
        ResourceLocation id = ResourceLocation.parse("t:k");
        // A known potion id sets the potion contents, while an unknown id on a tipped arrow falls
        // back to water.
        assertEquals("minecraft:healing", KitContents.apply(new ItemStack(Items.POTION), "minecraft:healing", id).get(DataComponents.POTION_CONTENTS).toString());
        assertEquals("minecraft:water", KitContents.apply(new ItemStack(Items.TIPPED_ARROW), "nope", id).get(DataComponents.POTION_CONTENTS).toString());
        // On a bucket the contents name a fluid: water turns it into a water bucket and keeps the
        // count of 2, and empty leaves a plain bucket. Bread takes no contents and stays
        // unchanged.
        assertEquals("2 minecraft:water_bucket", KitContents.apply(new ItemStack(Items.BUCKET, 2), "minecraft:water", id).toString());
        assertEquals("1 minecraft:bucket", KitContents.apply(new ItemStack(Items.BUCKET), "minecraft:empty", id).toString());
        assertEquals("1 minecraft:bread", KitContents.apply(new ItemStack(Items.BREAD), "minecraft:water", id).toString());
    }

    @Test
    void grantFillsSlotsDropsWhenFullAndRunsCommandsOnlyWhenAllowed(@TempDir Path dir) {
        Game.write(dir, "data/t/introjourney_kits/k.json", """
                {"commands": ["mark"], "items": [{"item": "minecraft:iron_helmet", "slot": "head"}, {"item": "minecraft:bread", "count": 64}]}""");
        Host h = new Host(Set.of(), dir, null);
        List<String> runs = new ArrayList<>();
        h.server.getCommands().getDispatcher().register("mark", s -> true, c -> {
            runs.add(c.getSource().permissionLevel() + " " + c.getSource().silent());
            return 1;
        });
        h.join("Alice");
        h.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
        // Slots 0 to 34 fill with full paper stacks, leaving slot 35 as the only free slot of the
        // 36.
        for (int i = 0; i < 35; i++) h.player.getInventory().items.set(i, new ItemStack(Items.PAPER, 64));
        // The head slot is already taken, so the helmet goes to slot 35; the bread then finds no
        // room and is dropped.
        KitManager.INSTANCE.get("t:k").grant(h.player);
        assertTrue(h.inventory().contains("slot 35: 1 minecraft:iron_helmet"), "a taken slot sends the item to the inventory");
        assertTrue(h.inventory().contains("dropped: 64 minecraft:bread"), "a full inventory drops");
        // The command ran once, from a source with permission level 2 and silent output.
        assertEquals(List.of("2 true"), runs);
        Config.ALLOW_KIT_COMMANDS.set(false);
        KitManager.INSTANCE.get("t:k").grant(h.player);
        // The count stays at 1 because, with kit commands disallowed, the second grant skips its
        // commands.
        assertEquals(1, runs.size());
        // A disabled id removes the kit from the enabled list even though the kit is still loaded.
        Config.DISABLED_KITS.set(List.of("t:k"));
        assertFalse(KitManager.INSTANCE.enabled().contains(KitManager.INSTANCE.get("t:k")));
    }

    @Test
    void commandRouteFillsItsTemplate() {
        Host h = Game.start("irons_spellbooks");
        h.join("Alice");
        List<String> runs = new ArrayList<>();
        h.server.getCommands().getDispatcher().register("imbue", s -> s.hasPermission(2), c -> {
            runs.add(c.getInput());
            return 1;
        });
        // The placeholders are filled with the item's registry id, the spell id under the
        // irons_spellbooks namespace, and the level.
        Config.IRONS_IMBUE_COMMAND.set("imbue %item% %spell% %level%");
        var ins = new KitDef.SpellInscription(List.of("heal"), List.of(2));
        assertTrue(IronsSpells.tryGiveByCommand(h.player, new ItemStack(Items.BREAD), ins));
        assertEquals(List.of("imbue minecraft:bread irons_spellbooks:heal 2"), runs);
        // A scroll given through the same route ends up in the inventory carrying heal at level 2.
        assertTrue(IronsSpells.tryGiveByCommand(h.player, new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM
                .get(ResourceLocation.parse("irons_spellbooks:scroll"))), ins));
        assertTrue(String.join("\n", h.inventory()).contains("scroll irons_spellbooks:spell_container=[irons_spellbooks:heal 2]"));
    }
}
