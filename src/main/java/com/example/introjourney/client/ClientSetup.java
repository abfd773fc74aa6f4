package com.example.introjourney.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/** Client-only registration, kept out of the classes a dedicated server loads. */
@EventBusSubscriber(modid = "introjourney", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {}

    @SubscribeEvent
    public static void onClientReloadListeners(RegisterClientReloadListenersEvent e) {
        e.registerReloadListener(CinematicManager.INSTANCE);
    }

    /** Above all layers, so the letterbox and subtitles cover vanilla's HUD. */
    @SubscribeEvent
    public static void onGuiLayers(RegisterGuiLayersEvent e) {
        e.registerAboveAll(ClientIntro.OVERLAY_ID, (g, delta) -> ClientIntro.renderOverlay(g));
    }
}
