// Stand-in for NeoForge's PayloadRegistrar: each payload's codec and the handler on its receiving side.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {}
    public static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A second registration of the same id replaces the first, where NeoForge rejects it.
        REGISTERED.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }
}
