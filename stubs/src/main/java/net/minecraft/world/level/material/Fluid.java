// Stand-in for Minecraft's Fluid: only its bucket.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class Fluid {
    private final Supplier<Item> bucket;
    public Fluid(Supplier<Item> bucket) { this.bucket = bucket; }
    public Item getBucket() { return bucket.get(); }
}
