package com.example.introjourney.tier;

import com.example.introjourney.Config;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Loads tier definitions from the {@code introjourney_tiers} data directory.
 */
public class TierManager extends SimpleJsonResourceReloadListener {

    /**
     * The only instance. Its tier map is replaced whole on each reload.
     */
    public static final TierManager INSTANCE = new TierManager();

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Comparator<TierDef> ORDER =
            Comparator.comparingInt(TierDef::order).thenComparing(TierDef::id);

    /**
     * Empty until the first reload, so lookups return null and lists come back empty.
     */
    private Map<String, TierDef> tiers = Map.of();

    private TierManager() {
        super(new Gson(), "introjourney_tiers");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager rm, ProfilerFiller profiler) {
        // Built aside and swapped in whole, as KitManager does.
        Map<String, TierDef> out = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            // A file that fails to parse is logged and left out; the other tiers still load.
            try {
                out.put(id.toString(), parse(id, GsonHelper.convertToJsonObject(json, "tier")));
            } catch (Exception ex) {
                LOGGER.error("Failed to load tier {}", id, ex);
            }
        });
        tiers = out;
        LOGGER.info("Loaded {} intro tiers", tiers.size());
    }

    private static TierDef parse(ResourceLocation id, JsonObject o) {
        List<String> extra = new ArrayList<>();
        GsonHelper.getAsJsonArray(o, "extra_lines", new JsonArray()).forEach(e -> extra.add(e.getAsString()));
        // Defaults: name is the file path, icon paper, order 0, every multiplier 1.
        return new TierDef(
                id.toString(),
                GsonHelper.getAsString(o, "name", id.getPath()),
                GsonHelper.getAsString(o, "description", ""),
                GsonHelper.getAsString(o, "icon", "minecraft:paper"),
                GsonHelper.getAsInt(o, "order", 0),
                GsonHelper.getAsFloat(o, "mob_health", 1f),
                GsonHelper.getAsFloat(o, "mob_damage", 1f),
                extra);
    }

    public TierDef get(String id) {
        return tiers.get(id);
    }

    /**
     * Drops disabled tiers. Sorts by order, ties broken by id, as KitManager.enabled() does.
     */
    public List<TierDef> enabled() {
        return tiers.values().stream()
                .filter(t -> !Config.DISABLED_TIERS.get().contains(t.id()))
                .sorted(ORDER)
                .toList();
    }
}
