// Stand-in for Minecraft's Level: an empty world but for the solid block cells a test or the
// launcher places; client and server levels share those cells.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.world.phys.*;

public abstract class Level {
    private final boolean clientSide;
    private final Set<List<Integer>> solid;

    protected Level(boolean clientSide, Set<List<Integer>> solid) { this.clientSide = clientSide; this.solid = solid; }

    public boolean isClientSide() { return clientSide; }
    public Set<List<Integer>> solidCells() { return solid; }
    public void setSolid(int x, int y, int z) { solid.add(List.of(x, y, z)); }
    private boolean solidAt(double x, double y, double z) { return solid.contains(List.of((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))); }

    public boolean noCollision(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++)
                    if (solid.contains(List.of(x, y, z))) return false;
        return true;
    }

    /** Walks the segment in 1/32-block steps and stops at the first solid cell. */
    public HitResult clip(ClipContext c) {
        double len = c.getFrom().distanceTo(c.getTo());
        for (int i = 0, n = (int) Math.ceil(len * 32); i <= n; i++) {
            Vec3 p = c.getFrom().lerp(c.getTo(), n == 0 ? 0 : (double) i / n);
            if (solidAt(p.x, p.y, p.z)) return new HitResult(HitResult.Type.BLOCK, p);
        }
        return new HitResult(HitResult.Type.MISS, c.getTo());
    }
}
