/*
 * Carries the intro's result from client to server, where IntroJourney.applyChoices checks the
 * tier and kit against its own lists and cleans the name with NameRules before using any of them.
 */
package com.example.introjourney.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client to server once the intro ends: the chosen tier and kit ("" for none) and the name. */
public record SubmitChoicesPayload(String tierId, String kitId, String playerName) implements CustomPacketPayload {

    public static final Type<SubmitChoicesPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("introjourney", "submit_choices"));
    /**
     * writeUtf returns the buffer, so the writes chain; the reader takes tierId, kitId, playerName
     * in that order.
     */
    public static final StreamCodec<FriendlyByteBuf, SubmitChoicesPayload> STREAM_CODEC = StreamCodec.ofMember(
            (p, buf) -> buf.writeUtf(p.tierId).writeUtf(p.kitId).writeUtf(p.playerName),
            buf -> new SubmitChoicesPayload(buf.readUtf(), buf.readUtf(), buf.readUtf()));

    @Override
    public Type<SubmitChoicesPayload> type() {
        return TYPE;
    }
}
