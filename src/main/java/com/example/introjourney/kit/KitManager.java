/*
 * Reads every JSON file under the introjourney_kits data directory on each resource reload, turns
 * each into a KitDef, and swaps the whole kit map in at once. parse turns each item entry into a
 * stack, applying the contents shorthand, nbt, equipment slot and spell inscription, then reads
 * tiers, commands and extra lines with defaults. The lookups check the loaded map against the
 * DISABLED_KITS config and the required mod each time they are called, so a config change takes
 * effect without a reload.
 */
package com.example.introjourney.kit;

import com.example.introjourney.Config;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.slf4j.Logger;

/**
 * Loads kit definitions from the {@code introjourney_kits} data directory.
 */
public class KitManager extends SimpleJsonResourceReloadListener {

    /**
     * The constructor is private, so this is the only instance, and get, enabled and available
     * read whatever map its last apply stored.
     */
    public static final KitManager INSTANCE = new KitManager();

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Ties on order are broken by id, so two kits with order 0, such as "a:x" and "b:y", list
     * alphabetically and the same way after every reload.
     */
    private static final Comparator<KitDef> ORDER =
            Comparator.comparingInt(KitDef::order).thenComparing(KitDef::id);

    /**
     * Starts as an empty map, so lookups before the first reload find no kits instead of failing.
     */
    private Map<String, KitDef> kits = Map.of();

    private KitManager() {
        super(new Gson(), "introjourney_kits");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager rm, ProfilerFiller profiler) {
        // Built in a fresh map and assigned only at the end, so readers never see a half-loaded
        // set of kits.
        Map<String, KitDef> out = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            try {
                out.put(id.toString(), parse(id, GsonHelper.convertToJsonObject(json, "kit")));
            } catch (Exception ex) {
                // A malformed file is logged and dropped, and the other kits still load.
                LOGGER.error("Failed to load kit {}", id, ex);
            }
        });
        kits = out;
        LOGGER.info("Loaded {} intro kits", kits.size());
    }

    private static KitDef parse(ResourceLocation id, JsonObject o) {
        List<KitDef.KitItem> items = new ArrayList<>();
        for (JsonElement el : GsonHelper.getAsJsonArray(o, "items", new JsonArray())) {
            JsonObject io = GsonHelper.convertToJsonObject(el, "item entry");
            ResourceLocation itemId = ResourceLocation.tryParse(GsonHelper.getAsString(io, "item"));
            Item item = itemId == null ? null : BuiltInRegistries.ITEM.getOptional(itemId).orElse(null);
            // An unparsable id, an id the item registry does not hold, or air skips only this
            // entry, and the kit still loads without it.
            if (item == null || item == Items.AIR) {
                LOGGER.warn("Kit {} references unknown item '{}', skipping entry", id, io.get("item"));
                continue;
            }
            // The count defaults to 1. The contents step runs before nbt because KitContents can
            // return a new bucket stack, and the custom data must land on that final stack.
            ItemStack stack = new ItemStack(item, GsonHelper.getAsInt(io, "count", 1));
            // Potions, tipped arrows and buckets: which potion or fluid they carry.
            if (io.has("contents")) {
                stack = KitContents.apply(stack, GsonHelper.getAsString(io, "contents"), id);
            }
            if (io.has("nbt")) {
                try {
                    stack.set(DataComponents.CUSTOM_DATA,
                            CustomData.of(TagParser.parseTag(GsonHelper.getAsString(io, "nbt"))));
                } catch (CommandSyntaxException ex) {
                    // Bad nbt only loses the custom data; the entry is still added.
                    LOGGER.warn("Kit {} has invalid nbt on {}", id, itemId);
                }
            }
            // "slot": "head" / "chest" / "legs" / "feet" — the item equips instead of joining
            // the inventory.
            EquipmentSlot slot = null;
            if (io.has("slot")) {
                try {
                    // An unknown slot name makes byName throw, so the slot stays null and the item
                    // goes to the inventory instead.
                    slot = EquipmentSlot.byName(GsonHelper.getAsString(io, "slot"));
                } catch (IllegalArgumentException ex) {
                    LOGGER.warn("Kit {} has invalid slot on {}", id, itemId);
                }
            }
            // "inscribed_spells": one id, or a list; "spell_level": one grade for all,
            // or one per spell. Absent = an ordinary item.
            KitDef.SpellInscription inscription = null;
            if (io.has("inscribed_spells")) {
                List<String> spells = new ArrayList<>();
                JsonElement se = io.get("inscribed_spells");
                if (se.isJsonArray()) se.getAsJsonArray().forEach(e -> spells.add(e.getAsString()));
                else spells.add(se.getAsString());
                List<Integer> levels = new ArrayList<>();
                if (io.has("spell_level")) {
                    JsonElement le = io.get("spell_level");
                    // For "inscribed_spells": ["a:x", "a:y"] with "spell_level": 5, levels is [5]
                    // and levelFor repeats 5 for both spells. Without spell_level, levels stays
                    // empty and every spell gets level 1.
                    if (le.isJsonArray()) le.getAsJsonArray().forEach(e -> levels.add(e.getAsInt()));
                    else levels.add(le.getAsInt());
                }
                inscription = new KitDef.SpellInscription(spells, levels);
            }
            items.add(new KitDef.KitItem(stack, slot, inscription));
        }

        Set<String> tiers = new LinkedHashSet<>();
        if (o.has("tiers")) {
            GsonHelper.getAsJsonArray(o, "tiers").forEach(e -> {
                String t = e.getAsString();
                // A bare tier is qualified with the file's namespace, so "sword" in an
                // introjourney file becomes "introjourney:sword", which matches the full ids that
                // allowedFor compares.
                tiers.add(t.contains(":") ? t : id.getNamespace() + ":" + t);
            });
        }

        List<String> commands = new ArrayList<>();
        if (o.has("commands")) {
            GsonHelper.getAsJsonArray(o, "commands").forEach(e -> commands.add(e.getAsString()));
        }
        List<String> extra = new ArrayList<>();
        if (o.has("extra_lines")) {
            GsonHelper.getAsJsonArray(o, "extra_lines").forEach(e -> extra.add(e.getAsString()));
        }

        // Without a name the file path is used, the icon falls back to minecraft:chest, and the
        // empty requires_mod default means modPresent needs no mod.
        return new KitDef(
                id.toString(),
                GsonHelper.getAsString(o, "name", id.getPath()),
                GsonHelper.getAsString(o, "description", ""),
                GsonHelper.getAsString(o, "icon", "minecraft:chest"),
                GsonHelper.getAsInt(o, "order", 0),
                tiers,
                GsonHelper.getAsString(o, "requires_mod", ""),
                items, commands, extra);
    }

    public KitDef get(String id) {
        return kits.get(id);
    }

    public List<KitDef> enabled() {
        return kits.values().stream()
                .filter(k -> !Config.DISABLED_KITS.get().contains(k.id()) && k.modPresent())
                .sorted(ORDER)
                .toList();
    }

    /** Enabled, installed and allowed on the given tier. */
    public boolean usable(KitDef k, String tierId) {
        // Applies the same checks as enabled plus the tier check, for a single kit and without
        // sorting.
        return !Config.DISABLED_KITS.get().contains(k.id())
                && k.modPresent()
                && k.allowedFor(tierId);
    }

    public List<KitDef> available(String tierId) {
        // Filters the already sorted enabled list, so the result keeps the order-then-id ordering.
        return enabled().stream().filter(k -> k.allowedFor(tierId)).toList();
    }
}
