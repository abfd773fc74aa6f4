package com.example.introjourney;

import host.Host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

/** Starts the stand-in game through the launcher's host; each start resets the config to its defaults. */
final class Game {
    private Game() {}

    static Host start(String... mods) {
        return new Host(Set.of(mods), null, null);
    }

    /** What the last frame drew, one line per string, fill, item or entity. */
    static String drawn(Host h) {
        return String.join("\n", h.lastFrame);
    }

    /** Joins, keeps the profile name, and plays the whole cinematic. */
    static void toChoices(Host h, String name) {
        h.join(name);
        h.key("enter");
        h.frames(200);
    }

    /** Writes one file of a datapack or resource pack and returns the pack folder. */
    static Path write(Path pack, String file, String text) {
        try {
            Files.createDirectories(pack.resolve(file).getParent());
            Files.writeString(pack.resolve(file), text);
            return pack;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
