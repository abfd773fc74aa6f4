/*
 * Drives the difficulty and gear choice screens through the test host with key presses, wheel
 * scrolls and clicks, then checks the text the last frame drew and the tier and items the server
 * ended with. Each test starts a fresh host, so config values set inside a test apply only to that
 * test.
 */
package com.example.introjourney;

import static org.junit.jupiter.api.Assertions.*;

import com.example.introjourney.client.IntroScreens;
import com.example.introjourney.tier.WorldTier;

import host.Host;

import org.junit.jupiter.api.Test;

class ChoiceScreenTest {
    @Test
    void difficultyAndGearScreensListChoicesAndPreviewTheKit() {
        Host h = Game.start();
        Game.toChoices(h, "Alice");
        // Down moves the selection from the first tier to the second, which the later enter
        // confirms as heroic; that selected tier's rule line is among the drawn text.
        h.key("down");
        h.frames(20);
        String f = Game.drawn(h);
        assertTrue(f.contains("\"Normal\"") && f.contains("\"Mythic\"") && f.contains("\"• Mobs have 150% health\""), f);
        h.key("enter");
        h.frames(20);
        assertTrue(Game.drawn(h).contains("Alice mainhand=minecraft:iron_sword offhand=minecraft:shield"), Game.drawn(h));
        // Down switches the preview from the first kit (sword and shield) to the second (bow and
        // leather chestplate), and the preview figure is drawn without a name tag.
        h.key("down");
        h.frame();
        assertTrue(Game.drawn(h).contains("Alice mainhand=minecraft:bow chest=minecraft:leather_chestplate"), Game.drawn(h));
        assertFalse(Game.drawn(h).contains("nametag"));
        h.key("enter");
        assertEquals("introjourney:heroic", WorldTier.get(h.server));
        assertTrue(h.inventory().contains("slot 0: 1 minecraft:bow"));
    }

    @Test
    void longListsScrollAndClicksOutsideTheViewportReachNoRow() {
        Host h = Game.start();
        // Set after Game.start, since each start resets the config; with only two visible rows,
        // the third tier, Mythic, starts out of view.
        Config.MAX_VISIBLE_ENTRIES.set(2);
        Game.toChoices(h, "Alice");
        h.frames(20);
        assertFalse(Game.drawn(h).contains("\"Mythic\""));
        // A negative amount scrolls the list down far enough to reveal the third row.
        h.scroll(150, 60, -1);
        h.frames(10);
        assertTrue(Game.drawn(h).contains("\"Mythic\""), "the wheel scrolls the list");
        h.scroll(150, 60, 1);
        h.key("down");
        h.key("down");
        h.frames(10);
        assertTrue(Game.drawn(h).matches("(?s).*text 109,\\d+ #\\w+ \"Mythic\".*"), "arrow keys scroll to the selection");
        h.key("up");
        h.scroll(150, 60, 0.5);
        h.frames(10);
        // Row 0 now sticks out above the viewport; a click there must not select it.
        h.click(150, 30);
        h.frame();
        // Heroic is still drawn at the same place and in the same colour, so the click outside the
        // viewport left the selection unchanged.
        assertTrue(Game.drawn(h).contains("text 243,40 #ffffe08a \"Heroic\""), Game.drawn(h));
    }

    @Test
    void predefinedKitSkipsTheGearScreenOnlyWhenAllowedForTheTier() {
        // The empty string stays on the first tier, Normal, and two downs move to the third,
        // Mythic; splitting the empty string gives one empty word, which the isEmpty check skips.
        for (String tierKeys : new String[]{"", "down down"}) {
            Host h = Game.start();
            Config.PREDEFINED_KIT.set("introjourney:archer");
            // With the cinematic off, the tier screen opens right after the join; an allowed
            // predefined kit then closes the screens instead of offering the gear choice.
            Config.CINEMATIC_ENABLED.set(false);
            h.join("Alice");
            for (String k : tierKeys.split(" ")) if (!k.isEmpty()) h.key(k);
            h.key("enter");
            if (tierKeys.isEmpty()) assertNull(h.mc.screen, "archer is allowed on normal");
            else assertInstanceOf(IntroScreens.GearScreen.class, h.mc.screen, "archer is not allowed on mythic");
        }
    }
}
