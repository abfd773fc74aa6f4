/*
 * Runs the intro end to end through the test host. Loading registers the mod's config, kits,
 * tiers, network payloads and HUD layer. A joining player then goes through the name prompt, the
 * cinematic, and the difficulty and gear screens before the chosen tier and kit reach the server.
 * The other tests cover paths that skip steps: a tier that is already set or predefined, the intro
 * turned off, and a kit the server refuses. One test reads payload contents back on the client
 * after their codecs.
 */
package com.example.introjourney;

import static org.junit.jupiter.api.Assertions.*;

import com.example.introjourney.client.IntroScreens;
import com.example.introjourney.client.NameScreen;
import com.example.introjourney.kit.KitManager;
import com.example.introjourney.network.StartIntroPayload;
import com.example.introjourney.network.SubmitChoicesPayload;
import com.example.introjourney.tier.TierManager;
import com.example.introjourney.tier.WorldTier;

import host.Host;

import net.minecraft.client.CameraType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class IntroFlowTest {

    @Test
    void hostLoadingRegistersConfigListenersPayloadsAndLayer() {
        Host h = Game.start();
        assertTrue(Host.CONFIGS.stream().anyMatch(c -> c.getSpec() == Config.SPEC));
        assertNotNull(KitManager.INSTANCE.get("introjourney:warrior"));
        // These are the three built-in tiers, which TierTest names normal, heroic and mythic.
        assertEquals(3, TierManager.INSTANCE.enabled().size());
        assertTrue(PayloadRegistrar.REGISTERED.containsKey(StartIntroPayload.TYPE.id()));
        assertTrue(PayloadRegistrar.REGISTERED.containsKey(SubmitChoicesPayload.TYPE.id()));
        Game.toChoices(h, "Alice");
        // The overlay layer draws the letterbox over the choice screens.
        assertTrue(Game.drawn(h).startsWith("camera entity"));
        // A black bar 28 GUI pixels high runs across the full 427-pixel width at the top.
        assertTrue(Game.drawn(h).contains("fill 0,0 427,28 #ff000000"));
    }

    @Test
    void firstJoinRunsFromNameToKit() {
        Host h = Game.start();
        h.mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        h.join("Alice");
        assertInstanceOf(NameScreen.class, h.mc.screen);
        // Five backspaces clear the prefilled profile name "Alice".
        for (int i = 0; i < 5; i++) h.key("backspace");
        h.type("Hero");
        // Reinitialising the screen must keep the typed text; otherwise the welcome line would not
        // name Hero.
        h.mc.screen.init(h.mc, 320, 240); // a resize
        h.key("enter");
        // Holding forward moves the player 0.2 blocks a tick in the host, so z staying at 0 shows
        // the intro cancels movement input.
        h.walk = true;
        h.frames(20);
        String frame = Game.drawn(h);
        assertTrue(frame.contains("\"Welcome, Hero.\""), frame);
        assertTrue(frame.contains("fill 0,0 427,240 #"), "fade");
        // The hotbar layer is cancelled while the intro runs; it is drawn again once the kit has
        // been granted.
        assertFalse(frame.contains("layer minecraft:hotbar") || frame.contains("\nhand"), frame);
        assertEquals(0, h.mc.player.position().z, "movement is blocked");
        // 20 plus 180 frames equal the 200 that Game.toChoices plays, enough for the whole
        // cinematic.
        h.frames(180);
        assertInstanceOf(IntroScreens.DifficultyScreen.class, h.mc.screen);
        assertTrue(Game.drawn(h).contains("camera entity at (0.00, -0.36, 0.00) yaw 360.0"), "camera rests at the path's end");
        // Enter on each screen confirms its first row: the normal tier, then the kit with the iron
        // sword and helmet.
        h.key("enter");
        assertInstanceOf(IntroScreens.GearScreen.class, h.mc.screen);
        h.key("enter");
        assertNull(h.mc.screen);
        assertSame(h.mc.player, h.mc.getCameraEntity());
        // The third-person camera type set before the join is restored when the intro ends.
        assertEquals(CameraType.THIRD_PERSON_BACK, h.mc.options.getCameraType());
        assertEquals("introjourney:normal", WorldTier.get(h.server));
        assertEquals("Hero", h.player.getCustomName().getString());
        assertTrue(h.inventory().contains("slot 0: 1 minecraft:iron_sword"), h.inventory().toString());
        assertTrue(h.inventory().contains("head: 1 minecraft:iron_helmet"));
        h.frame();
        assertTrue(Game.drawn(h).contains("layer minecraft:hotbar"));
        h.leave();
        // Rejoining under the same name reuses the stored server player, whose intro is already
        // finished.
        h.join("Alice");
        assertNull(h.mc.screen, "a finished player gets no intro");
    }

    @Test
    void secondPlayerGetsNoDifficultyStepAndTheTiersKits() {
        Host h = Game.start();
        // The world already has a tier, so this player goes straight from the cinematic to the
        // gear screen.
        WorldTier.set(h.server, "introjourney:mythic");
        Game.toChoices(h, "Bob");
        assertInstanceOf(IntroScreens.GearScreen.class, h.mc.screen);
        h.frames(20);
        assertTrue(Game.drawn(h).contains("\"Warrior\""));
        assertFalse(Game.drawn(h).contains("\"Archer\""), "archer is not offered on mythic");
    }

    @Test
    void introDisabledStartsNothing() {
        Host h = Game.start();
        Config.INTRO_ENABLED.set(false);
        h.join("Alice");
        assertNull(h.mc.screen);
    }

    @Test
    void kitNotUsableForTheTierIsNotGranted() {
        Host h = Game.start();
        WorldTier.set(h.server, "introjourney:mythic");
        h.join("Alice");
        // This is sent directly, without the screens. The tier is ignored because one is already
        // set, and archer is refused on mythic. The name Al is still applied, so the player ends
        // up with no items.
        PacketDistributor.sendToServer(new SubmitChoicesPayload("introjourney:normal", "introjourney:archer", "Al"));
        assertEquals("introjourney:mythic", WorldTier.get(h.server), "the world's tier is set once");
        assertEquals("[name Al]", h.inventory().toString());
    }

    @Test
    void predefinedTierSkipsTheDifficultyStepAndApplies() {
        Host h = Game.start();
        // A predefined tier is applied at join without any screen; heroic's 1.5 health multiplier
        // turns a zombie's 20 into 30.
        Config.PREDEFINED_TIER.set("introjourney:heroic");
        Config.CINEMATIC_ENABLED.set(false);
        h.join("Alice");
        assertInstanceOf(IntroScreens.GearScreen.class, h.mc.screen);
        assertEquals(30, h.spawn("minecraft:zombie").getMaxHealth());
    }

    @Test
    void payloadsSurviveTheirCodecs() {
        Host h = Game.start();
        h.join("Alice");
        // The intro's start crossed the codec; its kit list carries the kit's preview and lines.
        var kit = com.example.introjourney.client.ClientIntro.kitsFor("introjourney:mythic").get(0);
        // Entry 4 of the first mythic kit's preview and entry 5 of its summary lines are checked,
        // so both item components and text reach the client intact.
        assertEquals(ResourceLocation.parse("minecraft:potion"), net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(kit.preview().get(4).stack().getItem()));
        assertEquals("minecraft:healing", kit.preview().get(4).stack().get(net.minecraft.core.component.DataComponents.POTION_CONTENTS).toString());
        assertEquals("8× Bread", kit.lines().get(5).getString());
    }
}
