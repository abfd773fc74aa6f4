// Stand-in for Minecraft's PreparableReloadListener: the stand-in reloads in one synchronous step.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
