package com.example.introjourney;

import com.example.introjourney.kit.KitDef;
import com.example.introjourney.kit.KitManager;
import com.example.introjourney.network.ModNetwork;
import com.example.introjourney.network.StartIntroPayload;
import com.example.introjourney.network.SubmitChoicesPayload;
import com.example.introjourney.tier.TierDef;
import com.example.introjourney.tier.TierManager;
import com.example.introjourney.tier.WorldTier;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * The mod itself: registers the config and the payloads, adds the data reload listeners, starts
 * the intro on a first join and applies the choices that come back.
 */
@Mod("introjourney")
@EventBusSubscriber(modid = "introjourney", bus = EventBusSubscriber.Bus.GAME)
public final class IntroJourney {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Kept under Player.PERSISTED_NBT_TAG, the only part of the persistent data that NeoForge
     * carries across death.
     */
    private static final String FINISHED = "introjourney_finished";

    public IntroJourney(IEventBus modBus, ModContainer container) {
        // COMMON: the client reads its own keys (mcaWaitSeconds, mcaScreenClasses, logScreens),
        // the server the rest.
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modBus.addListener(ModNetwork::register);
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent e) {
        e.addListener(KitManager.INSTANCE);
        e.addListener(TierManager.INSTANCE);
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || !Config.INTRO_ENABLED.get() || finished(p)) return;
        String tier = WorldTier.get(p.server);
        List<TierDef> tiers = TierManager.INSTANCE.enabled();
        // With MCA in charge of the name, its own screen asks it and ours stays closed.
        boolean mcaName = mcaControlsName();
        // While the tier is still open every enabled kit is sent; the client filters by the pick.
        List<KitDef> kits = tier.isEmpty() ? KitManager.INSTANCE.enabled() : KitManager.INSTANCE.available(tier);
        PacketDistributor.sendToPlayer(p, new StartIntroPayload(
                tier.isEmpty() && !tiers.isEmpty(), tier, Config.PREDEFINED_KIT.get(),
                tiers.stream().map(ModNetwork.TierInfo::of).toList(),
                kits.stream().map(ModNetwork.KitInfo::of).toList(),
                Config.NAME_PROMPT.get() && !mcaName, mcaName, !Config.CINEMATIC_ENABLED.get(),
                Config.SKIP_HOLD_TICKS.get(), Config.MAX_VISIBLE_ENTRIES.get()));
    }

    /**
     * Applies a player's choices once: the tier when the world has none yet, the kit when it is
     * usable on the world's tier, the name; then marks the player finished.
     */
    public static void applyChoices(ServerPlayer p, SubmitChoicesPayload msg) {
        if (finished(p)) return;
        String tier = WorldTier.get(p.server);
        if (tier.isEmpty() && TierManager.INSTANCE.enabled().stream().anyMatch(t -> t.id().equals(msg.tierId()))) {
            tier = msg.tierId();
            WorldTier.set(p.server, tier);
            LOGGER.info("[introjourney] {} set the world's tier to {}", p.getGameProfile().getName(), tier);
        }
        KitDef kit = KitManager.INSTANCE.get(msg.kitId());
        if (kit != null && KitManager.INSTANCE.usable(kit, tier)) kit.grant(p);
        String name = NameRules.sanitize(msg.playerName());
        // MCA reads the player's custom name, so this is also how our name reaches MCA; while MCA
        // controls the name it stores it there itself, possibly after the intro went on without it.
        if (!name.isEmpty() && !mcaControlsName()) p.setCustomName(Component.literal(name));
        CompoundTag persisted = p.getPersistentData().getCompound(Player.PERSISTED_NBT_TAG);
        persisted.putBoolean(FINISHED, true);
        p.getPersistentData().put(Player.PERSISTED_NBT_TAG, persisted);
    }

    private static boolean mcaControlsName() {
        return ModList.get().isLoaded("mca") && Config.MCA_CONTROLS_NAME.get();
    }

    private static boolean finished(ServerPlayer p) {
        return p.getPersistentData().getCompound(Player.PERSISTED_NBT_TAG).getBoolean(FINISHED);
    }
}
