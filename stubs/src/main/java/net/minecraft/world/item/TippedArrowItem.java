// Stand-in for Minecraft's TippedArrowItem.
package net.minecraft.world.item;

public class TippedArrowItem extends Item {
    public TippedArrowItem(Properties p) { super(p); }
}
