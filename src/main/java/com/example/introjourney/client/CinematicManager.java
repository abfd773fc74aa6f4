package com.example.introjourney.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Loads cinematics from the {@code introjourney_cinematics} assets directory, so a resource pack
 * can replace the built-in path.
 */
public class CinematicManager extends SimpleJsonResourceReloadListener {

    public static final CinematicManager INSTANCE = new CinematicManager();

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Sorted by id, so the active preset is the same on every reload. */
    private Map<ResourceLocation, CinematicPreset> presets = Map.of();

    private CinematicManager() {
        super(new Gson(), "introjourney_cinematics");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager rm, ProfilerFiller profiler) {
        Map<ResourceLocation, CinematicPreset> out = new TreeMap<>();
        files.forEach((id, json) -> {
            // A broken file is logged and left out; with none left, FALLBACK plays.
            try {
                out.put(id, parse(GsonHelper.convertToJsonObject(json, "cinematic")));
            } catch (Exception ex) {
                LOGGER.error("Failed to load cinematic {}", id, ex);
            }
        });
        presets = out;
        LOGGER.info("Loaded {} intro cinematics", presets.size());
    }

    private static CinematicPreset parse(JsonObject o) {
        List<CinematicPreset.Key> keys = new ArrayList<>();
        for (JsonElement el : GsonHelper.getAsJsonArray(o, "keys")) {
            JsonObject k = GsonHelper.convertToJsonObject(el, "key");
            JsonArray off = GsonHelper.getAsJsonArray(k, "offset");
            keys.add(new CinematicPreset.Key(GsonHelper.getAsInt(k, "tick"),
                    new Vec3(off.get(0).getAsDouble(), off.get(1).getAsDouble(), off.get(2).getAsDouble()),
                    GsonHelper.getAsFloat(k, "yaw", 0), GsonHelper.getAsFloat(k, "pitch", 0)));
        }
        // sample() and totalTicks() read the keys in order and need at least one.
        if (keys.isEmpty()) throw new IllegalArgumentException("a cinematic needs at least one key");
        keys.sort((a, b) -> Integer.compare(a.tick(), b.tick()));
        List<CinematicPreset.Line> lines = new ArrayList<>();
        for (JsonElement el : GsonHelper.getAsJsonArray(o, "lines", new JsonArray())) {
            JsonObject l = GsonHelper.convertToJsonObject(el, "line");
            lines.add(new CinematicPreset.Line(GsonHelper.getAsInt(l, "start"), GsonHelper.getAsInt(l, "end"),
                    GsonHelper.getAsString(l, "text")));
        }
        return new CinematicPreset(keys, GsonHelper.getAsInt(o, "fade_in_ticks", 20),
                GsonHelper.getAsInt(o, "player_visible_from", 0), lines);
    }

    /** The first loaded preset in id order, or FALLBACK when none loaded. */
    public CinematicPreset active() {
        return presets.isEmpty() ? CinematicPreset.FALLBACK : presets.values().iterator().next();
    }
}
