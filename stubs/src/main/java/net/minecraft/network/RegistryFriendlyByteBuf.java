// Stand-in for Minecraft's RegistryFriendlyByteBuf (registries are global in the stand-in).
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
