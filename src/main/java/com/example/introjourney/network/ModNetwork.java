package com.example.introjourney.network;

import com.example.introjourney.IntroJourney;
import com.example.introjourney.client.ClientIntro;
import com.example.introjourney.kit.KitDef;
import com.example.introjourney.tier.TierDef;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** What the server tells the client about tiers and kits, and the registration of both payloads. */
public final class ModNetwork {
    private static final StreamCodec<RegistryFriendlyByteBuf, List<Component>> LINES =
            ComponentSerialization.STREAM_CODEC.apply(ByteBufCodecs.list());

    private ModNetwork() {}

    /** A tier as the difficulty screen shows it; lines come from {@link TierDef#lines()}. */
    public record TierInfo(String id, String name, String description, String icon, List<Component> lines) {
        static final StreamCodec<RegistryFriendlyByteBuf, TierInfo> STREAM_CODEC =
                StreamCodec.ofMember(TierInfo::write, TierInfo::read);

        public static TierInfo of(TierDef t) {
            return new TierInfo(t.id(), t.name(), t.description(), t.icon(), t.lines());
        }

        private void write(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(id);
            buf.writeUtf(name);
            buf.writeUtf(description);
            buf.writeUtf(icon);
            LINES.encode(buf, lines);
        }

        private static TierInfo read(RegistryFriendlyByteBuf buf) {
            return new TierInfo(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(), LINES.decode(buf));
        }
    }

    /** One kit item for the preview; slot is an equipment slot name, empty for none. */
    public record PreviewItem(ItemStack stack, String slot) {
        static final StreamCodec<RegistryFriendlyByteBuf, PreviewItem> STREAM_CODEC = StreamCodec.composite(
                ItemStack.OPTIONAL_STREAM_CODEC, PreviewItem::stack, ByteBufCodecs.STRING_UTF8, PreviewItem::slot, PreviewItem::new);
    }

    /** A kit as the gear screen shows it; lines come from {@link KitDef#summary()}. */
    public record KitInfo(String id, String name, String description, String icon, List<Component> lines,
            List<PreviewItem> preview, List<String> tiers) {
        static final StreamCodec<RegistryFriendlyByteBuf, KitInfo> STREAM_CODEC =
                StreamCodec.ofMember(KitInfo::write, KitInfo::read);
        private static final StreamCodec<RegistryFriendlyByteBuf, List<PreviewItem>> PREVIEW =
                PreviewItem.STREAM_CODEC.apply(ByteBufCodecs.list());

        public static KitInfo of(KitDef k) {
            List<PreviewItem> preview = k.items().stream()
                    .map(i -> new PreviewItem(i.stack(), i.slot() == null ? "" : i.slot().getName()))
                    .toList();
            return new KitInfo(k.id(), k.name(), k.description(), k.icon(), k.summary(), preview, List.copyOf(k.tiers()));
        }

        /** The same rule as {@link KitDef#allowedFor}: no tiers means every tier. */
        public boolean allowedFor(String tierId) {
            return tiers.isEmpty() || tiers.contains(tierId);
        }

        private void write(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(id);
            buf.writeUtf(name);
            buf.writeUtf(description);
            buf.writeUtf(icon);
            LINES.encode(buf, lines);
            PREVIEW.encode(buf, preview);
            buf.writeCollection(tiers, FriendlyByteBuf::writeUtf);
        }

        private static KitInfo read(RegistryFriendlyByteBuf buf) {
            return new KitInfo(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(), LINES.decode(buf),
                    PREVIEW.decode(buf), buf.readList(FriendlyByteBuf::readUtf));
        }
    }

    /**
     * The client handler is a lambda, so ClientIntro is only loaded when a payload reaches a
     * client, never on a dedicated server.
     */
    public static void register(RegisterPayloadHandlersEvent e) {
        e.registrar("1")
                .playToClient(StartIntroPayload.TYPE, StartIntroPayload.STREAM_CODEC,
                        (msg, ctx) -> ctx.enqueueWork(() -> ClientIntro.start(msg)))
                .playToServer(SubmitChoicesPayload.TYPE, SubmitChoicesPayload.STREAM_CODEC,
                        (msg, ctx) -> ctx.enqueueWork(() -> IntroJourney.applyChoices((ServerPlayer) ctx.player(), msg)));
    }
}
