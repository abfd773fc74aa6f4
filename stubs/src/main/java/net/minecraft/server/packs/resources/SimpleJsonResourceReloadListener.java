// Stand-in for Minecraft's SimpleJsonResourceReloadListener: parses every JSON file of its folder;
// a file that is not JSON is logged and left out, as vanilla does.
package net.minecraft.server.packs.resources;

import com.google.gson.*;
import com.mojang.logging.LogUtils;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) { this.gson = gson; this.directory = directory; }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    /**
     * Parses and applies in one call on the caller's thread, where vanilla parses in a prepare
     * step and applies later.
     */
    @Override public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        manager.listJson(directory).forEach((id, text) -> {
            try {
                JsonElement json = gson.fromJson(text, JsonElement.class);
                if (json == null) throw new IllegalArgumentException("empty file");
                files.put(id, json);
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't parse data file '{}' from '{}'", id, directory, e);
            }
        });
        // Always a no-op profiler; vanilla passes the reload's own.
        apply(files, manager, ProfilerFiller.EMPTY);
    }
}
