package com.example.introjourney;

import static org.junit.jupiter.api.Assertions.*;

import com.example.introjourney.client.NameScreen;
import com.example.introjourney.client.ScreenGuard;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class NameTest {
    @Test
    void sanitizeStripsCodesAndControlsFoldsSpacesAndCaps() {
        assertEquals("Red Knight", NameRules.sanitize("  §cRed\u0007   Knight§r "));
        assertEquals("", NameRules.sanitize(null));
        assertEquals("a".repeat(NameRules.MAX_LENGTH), NameRules.sanitize("a".repeat(40)));
    }

    @Test
    void emptyFieldGivesTheProfileName() {
        Host h = Game.start();
        h.join("Alice");
        for (int i = 0; i < 5; i++) h.key("backspace");
        h.key("enter");
        h.frames(20);
        assertTrue(Game.drawn(h).contains("\"Welcome, Alice.\""));
    }

    @Test
    void waitsForMcasScreenThenUsesItsName() {
        Host h = Game.start("mca");
        h.join("Alice");
        assertTrue(ScreenGuard.isMcaScreen(h.mc.screen));
        h.frames(300);
        assertSame(h.mc.player, h.mc.getCameraEntity(), "waits while MCA's screen is open");
        h.type("Mira");
        h.key("enter");
        h.frames(20);
        assertTrue(Game.drawn(h).contains("\"Welcome, Mira.\""), Game.drawn(h));
    }

    @Test
    void withoutMcasScreenStartsAfterTheGraceTime() {
        Host h = Game.start("mca");
        Config.MCA_WAIT_SECONDS.set(1);
        h.join("Alice");
        h.mc.setScreen(null);
        h.frames(20);
        assertSame(h.mc.player, h.mc.getCameraEntity());
        h.frames(2);
        assertNotSame(h.mc.player, h.mc.getCameraEntity());
        h.player.setCustomName(Component.literal("Mira")); // MCA's screen, after the grace time
        h.frames(200);
        h.key("enter");
        h.key("enter");
        assertEquals("Mira", h.player.getCustomName().getString());
    }

    @Test
    void ourPromptNamesThePlayerWhenMcaDoesNotControlTheName() {
        Host h = Game.start("mca");
        Config.MCA_CONTROLS_NAME.set(false);
        h.join("Alice");
        assertInstanceOf(NameScreen.class, h.mc.screen);
        h.type("x");
        h.key("enter");
        h.frames(200);
        h.key("enter");
        h.key("enter");
        assertEquals("Alicex", h.player.getCustomName().getString());
    }

    @Test
    void screensAreLoggedOnlyWithLogScreensOn() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out));
        try {
            Host h = Game.start();
            h.join("Alice");
            Config.LOG_SCREENS.set(true);
            h.join("Bob");
        } finally {
            System.setErr(err);
        }
        assertEquals(1, out.toString().split("screen opening: com.example.introjourney.client.NameScreen", -1).length - 1, out.toString());
    }
}
