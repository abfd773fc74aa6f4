package com.example.introjourney.client;

import com.example.introjourney.Config;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.slf4j.Logger;

/** Client screen helpers: recognises screens (such as MCA's) by substrings of the class
 *  names in their hierarchy, and, with the log option on, logs opening screens while the
 *  intro is active or shortly after joining. */
@EventBusSubscriber(modid = "introjourney", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ScreenGuard {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** {@link Util#getMillis()} deadline after a join until which opening screens are logged
     *  (with the log option on). */
    private static long joinUntil;

    private ScreenGuard() {}

    /** Does any class in the screen's hierarchy contain one of the substrings? */
    public static boolean matches(Screen s, final List<? extends String> patterns) {
        if (s == null) return false;
        // Walks the class and its superclasses up to, not including, Object; a null screen never
        // matches.
        for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            for (String p : patterns) {
                // Empty patterns are skipped because String.contains("") is true for every name.
                if (!p.isEmpty() && name.contains(p)) return true;
            }
        }
        return false;
    }

    public static boolean isMcaScreen(Screen s) {
        return matches(s, Config.MCA_SCREEN_CLASSES.get());
    }

    /** Opens a 20 second logging window after joining. */
    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn e) {
        // Until the first login joinUntil is 0, so only an active intro enables logging.
        joinUntil = Util.getMillis() + 20_000L;
    }

    @SubscribeEvent
    public static void onOpening(ScreenEvent.Opening e) {
        Screen s = e.getNewScreen();
        // A null new screen means the current one is closing; that is never logged.
        if (s == null || !Config.LOG_SCREENS.get()) return;
        if (ClientIntro.isActive() || Util.getMillis() < joinUntil) {
            LOGGER.info("[introjourney] screen opening: {}", s.getClass().getName());
        }
    }
}
