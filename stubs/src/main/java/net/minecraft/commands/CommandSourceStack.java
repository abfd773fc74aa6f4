// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which level, and whether
// its output is suppressed.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer getPlayer, MinecraftServer getServer, int permissionLevel, boolean silent) {
    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(getPlayer, getServer, level, silent); }
    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(getPlayer, getServer, permissionLevel, true); }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
}
