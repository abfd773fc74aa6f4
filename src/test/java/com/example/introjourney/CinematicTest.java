/*
 * Checks cinematic camera presets: how a preset interpolates between its keyframes, how the
 * manager picks a preset from resource packs, and how a solid block shortens the camera path at
 * join.
 */
package com.example.introjourney;

import static org.junit.jupiter.api.Assertions.*;

import com.example.introjourney.client.CinematicManager;
import com.example.introjourney.client.CinematicPreset;

import host.Host;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CinematicTest {
    @Test
    void samplesLinearlyAndHoldsBeyondBothEnds() {
        // Keys sit at ticks 10 and 30, and the preset's length is the last key's tick, 30.
        CinematicPreset p = new CinematicPreset(List.of(new CinematicPreset.Key(10, Vec3.ZERO, 0, 0),
                new CinematicPreset.Key(30, new Vec3(2, 4, 6), 90, -10)), 20, 0, List.of());
        assertEquals(30, p.totalTicks());
        // Tick 20 lies halfway from 10 to 30, so each value is half of the second key's: (1, 2,
        // 3), yaw 45, pitch -5.
        CinematicPreset.Pose mid = p.sample(20);
        assertEquals("(1.00, 2.00, 3.00) 45.0 -5.0", mid.offset() + " " + mid.yaw() + " " + mid.pitch());
        // Before the first key the first pose holds, and past the last key the last pose holds.
        assertEquals(0, p.sample(0).offset().z);
        assertEquals(6, p.sample(99).offset().z);
        assertEquals(90, p.sample(99).yaw());
    }

    @Test
    void resourcePackPresetBecomesActiveAndABrokenOneLeavesFallback(@TempDir Path dir) {
        Game.write(dir, "assets/t/introjourney_cinematics/a.json",
                "{\"keys\": [{\"tick\": 0, \"offset\": [0, 2, 3]}, {\"tick\": 40, \"offset\": [0, 1.62, 0]}]}");
        new Host(Set.of(), null, dir);
        assertEquals(40, CinematicManager.INSTANCE.active().totalTicks());
        // A preset with no keys is rejected on the next load, and the manager falls back to
        // FALLBACK.
        Game.write(dir, "assets/t/introjourney_cinematics/a.json", "{\"keys\": []}");
        new Host(Set.of(), null, dir);
        assertSame(CinematicPreset.FALLBACK, CinematicManager.INSTANCE.active());
    }

    @Test
    void solidBlockOnThePathShrinksIt() {
        Host h = Game.start();
        h.join("Alice");
        h.key("enter");
        assertEquals(5, h.mc.getCameraEntity().getZ(), 1e-6);
        h.leave();
        // The block sits at z 5, where Alice's unobstructed camera ended up; Bob's camera stops
        // short of it at z 3.75.
        h.block(0, 2, 5);
        h.join("Bob");
        h.key("enter");
        assertEquals(3.75, h.mc.getCameraEntity().getZ(), 1e-6);
    }
}
