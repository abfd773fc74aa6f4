// Stand-in for NeoForge's PacketDistributor: one client connected to the integrated server. A payload
// is encoded and decoded with its codec, then handed to the other side's handler, as a connection would.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Host side: the connected client's player on the server, null while nobody is connected. */
    public static ServerPlayer connected;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        if (connected != null) deliver(payload, false, connected);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        if (player == connected && Minecraft.getInstance().player != null) deliver(payload, true, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(CustomPacketPayload payload, boolean toClient, net.minecraft.world.entity.player.Player receiver) {
        var reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        reg.codec().encode(buf, (T) payload);
        T decoded = reg.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        reg.handler().handle(decoded, () -> receiver);
    }
}
