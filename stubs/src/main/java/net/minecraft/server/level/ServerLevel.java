// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, Set<List<Integer>> solid) { super(false, solid); this.server = server; }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return storage; }
}
