// Stand-in for Minecraft's HitResult.
package net.minecraft.world.phys;

public class HitResult {
    private final Type type;
    /**
     * Vanilla exposes this through getLocation.
     */
    private final Vec3 location;

    public HitResult(Type type, Vec3 location) { this.type = type; this.location = location; }
    public Type getType() { return type; }

    public enum Type { MISS, BLOCK, ENTITY }
}
