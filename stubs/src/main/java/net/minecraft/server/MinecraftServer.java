// Stand-in for Minecraft's integrated server: one overworld and the command dispatcher.
package net.minecraft.server;

import java.util.*;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final Commands commands = new Commands();

    public MinecraftServer() { overworld = new ServerLevel(this, new HashSet<>()); }

    public ServerLevel overworld() { return overworld; }
    public Commands getCommands() { return commands; }
}
