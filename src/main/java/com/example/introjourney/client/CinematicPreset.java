package com.example.introjourney.client;

import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * A camera path: keys in the player's eye frame (offset, yaw relative to the player's, pitch),
 * a fade-in, the tick the player's body shows from, and subtitle lines.
 */
public record CinematicPreset(List<Key> keys, int fadeInTicks, int playerVisibleFrom, List<Line> lines) {

    /** +z is in front of the player; yaw 180 looks back at it. */
    public record Key(int tick, Vec3 offset, float yaw, float pitch) {}

    public record Pose(Vec3 offset, float yaw, float pitch) {}

    /** text is a translation key that gets the player's name as %s. */
    public record Line(int start, int end, String text) {}

    /**
     * About ten seconds: starts in front of the player looking back at it, circles behind it and
     * ends at the eye looking the player's way.
     */
    public static final CinematicPreset FALLBACK = new CinematicPreset(List.of(
            new Key(0, new Vec3(0, 2.4, 5), 180, 15),
            new Key(70, new Vec3(-3.5, 2.8, 3), 229, 20),
            new Key(140, new Vec3(-1.5, 2.2, -2.5), 329, 15),
            new Key(200, new Vec3(0, 1.62, 0), 360, 0)),
            30, 10, List.of(
            new Line(10, 65, "intro.introjourney.line1"),
            new Line(75, 130, "intro.introjourney.line2"),
            new Line(140, 195, "intro.introjourney.line3")));

    /** The last key's tick. */
    public int totalTicks() {
        return keys.get(keys.size() - 1).tick();
    }

    /** Linear between the keys around t; held before the first key and after the last. */
    public Pose sample(float t) {
        Key prev = keys.get(0);
        if (t <= prev.tick()) return pose(prev, prev, 0);
        for (Key next : keys) {
            if (t <= next.tick()) {
                return pose(prev, next, (t - prev.tick()) / Math.max(1, next.tick() - prev.tick()));
            }
            prev = next;
        }
        return pose(prev, prev, 0);
    }

    private static Pose pose(Key a, Key b, float f) {
        return new Pose(a.offset().lerp(b.offset(), f), a.yaw() + (b.yaw() - a.yaw()) * f,
                a.pitch() + (b.pitch() - a.pitch()) * f);
    }
}
