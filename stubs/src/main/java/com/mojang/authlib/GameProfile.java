// Stand-in for authlib's GameProfile: an offline profile (name and its offline UUID).
package com.mojang.authlib;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GameProfile {
    private final String name;
    public GameProfile(String name) { this.name = name; }
    public String getName() { return name; }
    public UUID getId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
}
