/*
 * Carries the first-join intro settings from server to client in one record, encoded by hand:
 * write and read walk the fields in one fixed order, so adding, removing or reordering a field
 * needs the same change in both. Tiers and kits go through list codecs built from ModNetwork's
 * element codecs. IntroJourney.onLoggedIn sends it, and ModNetwork.register queues
 * ClientIntro.start with it on the client.
 */
package com.example.introjourney.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to client on a first join: everything the intro needs to run without asking again. */
public record StartIntroPayload(
        boolean needsDifficulty,
        String worldTierId,
        String fixedKitId,
        List<ModNetwork.TierInfo> tiers,
        List<ModNetwork.KitInfo> kits,
        boolean askName,
        boolean useMcaName,
        boolean skipCinematic,
        int skipHoldTicks,
        int maxVisible) implements CustomPacketPayload {

    public static final Type<StartIntroPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("introjourney", "start_intro"));
    public static final StreamCodec<RegistryFriendlyByteBuf, StartIntroPayload> STREAM_CODEC =
            StreamCodec.ofMember(StartIntroPayload::write, StartIntroPayload::read);
    /**
     * Declared after STREAM_CODEC, yet that codec only uses these once write or read runs, after
     * class setup has finished.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<ModNetwork.TierInfo>> TIERS =
            ModNetwork.TierInfo.STREAM_CODEC.apply(ByteBufCodecs.list());
    private static final StreamCodec<RegistryFriendlyByteBuf, List<ModNetwork.KitInfo>> KITS =
            ModNetwork.KitInfo.STREAM_CODEC.apply(ByteBufCodecs.list());

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(needsDifficulty);
        buf.writeUtf(worldTierId);
        buf.writeUtf(fixedKitId);
        TIERS.encode(buf, tiers);
        KITS.encode(buf, kits);
        buf.writeBoolean(askName);
        buf.writeBoolean(useMcaName);
        buf.writeBoolean(skipCinematic);
        // Var ints keep small non-negative counts, such as a tick count of 40, to a single byte.
        buf.writeVarInt(skipHoldTicks);
        buf.writeVarInt(maxVisible);
    }

    private static StartIntroPayload read(RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads happen in the component order that
        // write uses.
        return new StartIntroPayload(buf.readBoolean(), buf.readUtf(), buf.readUtf(), TIERS.decode(buf), KITS.decode(buf),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readVarInt(), buf.readVarInt());
    }

    @Override
    public Type<StartIntroPayload> type() {
        return TYPE;
    }
}
