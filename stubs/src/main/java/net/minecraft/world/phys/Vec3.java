// Stand-in for Minecraft's Vec3.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 add(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 lerp(Vec3 to, double t) { return add(to.subtract(this).scale(t)); }
    public double distanceTo(Vec3 o) { return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)); }

    public Vec3 yRot(float angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }

    /**
     * Rounds to two decimals, where vanilla prints each coordinate in full.
     */
    @Override public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
