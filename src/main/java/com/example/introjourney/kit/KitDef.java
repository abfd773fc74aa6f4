package com.example.introjourney.kit;

import com.example.introjourney.Config;
import com.example.introjourney.compat.IronsSpells;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * One intro kit, read from a {@code data/<ns>/introjourney_kits/*.json} resource file.
 *
 * <p>An item entry is an item id, optionally with a {@code contents} shorthand (see
 * {@link KitContents}), {@code nbt}, an equipment {@code slot} and inscribed spells.</p>
 */
public record KitDef(
        String id,
        String name,
        String description,
        String icon,
        int order,
        /** Empty set = allowed for every tier. Stored as full ids ("introjourney:sword"). */
        Set<String> tiers,
        String requiresMod,
        List<KitItem> items,
        List<String> commands,
        List<String> extraLines) {

    /**
     * A null slot sends the item to the inventory. A null inscription means an ordinary item.
     */
    public record KitItem(ItemStack stack, EquipmentSlot slot, SpellInscription inscription) {}

    /** Which spells to write onto an item, and at which levels. See {@link IronsSpells#infuse}. */
    public record SpellInscription(List<String> spells, List<Integer> levels) {

        /**
         * An empty list grades every spell 1. With levels [10, 3], index 0 gives 10 and indexes 1,
         * 2 and later give 3.
         */
        public int levelFor(int index) {
            if (levels.isEmpty()) return 1;
            // Last level repeats: `"spell_level": 10` grades every spell.
            return index < levels.size() ? levels.get(index) : levels.get(levels.size() - 1);
        }

        /** {@code "Poison Breath 10, Firebolt 3"}. */
        public String describe() {
            List<String> parts = new ArrayList<>();
            for (int i = 0; i < spells.size(); i++) {
                parts.add(pretty(spells.get(i)) + " " + levelFor(i));
            }
            return String.join(", ", parts);
        }

        /**
         * Drops everything up to the first ':' (an id without one is used whole). Splits on '_'
         * and capitalises each word: "mymod:poison_breath" gives "Poison Breath". Doubled
         * underscores leave no empty words.
         */
        private static String pretty(String id) {
            String path = id.substring(id.indexOf(':') + 1);
            StringBuilder sb = new StringBuilder();
            for (String part : path.split("_")) {
                if (part.isEmpty()) continue;
                if (sb.length() > 0) sb.append(' ');
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            return sb.toString();
        }
    }

    /**
     * Tiers are stored namespaced, so tierId must be the full id too.
     */
    public boolean allowedFor(String tierId) {
        return tiers.isEmpty() || tiers.contains(tierId);
    }

    public boolean modPresent() {
        // A null or empty requirement means the kit needs no other mod.
        return requiresMod == null || requiresMod.isEmpty() || ModList.get().isLoaded(requiresMod);
    }

    /** What a player is about to get, one line per item plus the extra lines. */
    public List<Component> summary() {
        List<Component> out = new ArrayList<>();
        for (KitItem ki : items) {
            ItemStack s = ki.stack();
            // The count prefix appears only above 1, so single items show just their name.
            out.add(s.getCount() > 1
                    ? Component.literal(s.getCount() + "× ").append(s.getHoverName())
                    : s.getHoverName().copy());
            if (ki.inscription() != null) {
                out.add(Component.translatable("introjourney.kit.inscribed", ki.inscription().describe()));
            }
        }
        for (String line : extraLines) {
            out.add(Component.translatable(line));
        }
        return out;
    }

    private static void give(ServerPlayer p, ItemStack s, EquipmentSlot slot) {
        // Equip into the requested slot if free; everything else (and anything with no slot)
        // lands in the inventory, dropping at feet only if even that is impossible.
        if (slot != null && p.getItemBySlot(slot).isEmpty()) {
            // The stack is handed over as is, so callers pass a copy or a freshly made stack.
            p.setItemSlot(slot, s);
        } else if (!p.getInventory().add(s)) {
            p.drop(s, false);
        }
    }

    /**
     * Grant every item, then, if {@code Config.ALLOW_KIT_COMMANDS} is on, run the kit's commands
     * at permission level 2 with output suppressed.
     */
    public void grant(ServerPlayer p) {
        for (KitItem ki : items) {
            if (ki.inscription() != null) {
                List<ItemStack> out = IronsSpells.infuse(ki.stack(), ki.inscription());
                if (!out.isEmpty()) {
                    // The first stack goes to the item's slot, the rest anywhere.
                    for (int n = 0; n < out.size(); n++) {
                        give(p, out.get(n), n == 0 ? ki.slot() : null);
                    }
                    // Skips the plain grant below, so the item is not given twice.
                    continue;
                }
                // Infusing gave nothing: try the command route, else grant the plain item.
                if (IronsSpells.tryGiveByCommand(p, ki.stack(), ki.inscription())) continue;
            }
            // Copied because the definition's stack is reused for every player and every grant.
            give(p, ki.stack().copy(), ki.slot());
        }

        // Skips commands when the player has no server.
        if (Config.ALLOW_KIT_COMMANDS.get()
                && !commands.isEmpty()
                && p.getServer() != null) {
            // The source is the player's own, so @s and relative positions refer to that player.
            CommandSourceStack src = p.createCommandSourceStack().withPermission(2).withSuppressedOutput();
            for (String cmd : commands) {
                // Results are not checked; every command runs whatever the previous one did.
                p.getServer().getCommands().performPrefixedCommand(src, cmd);
            }
        }
    }
}
