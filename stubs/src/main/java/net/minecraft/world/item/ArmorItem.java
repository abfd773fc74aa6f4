// Stand-in for Minecraft's ArmorItem: only its slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {
    private final EquipmentSlot slot;
    /**
     * Vanilla takes an armor type, not a slot.
     */
    public ArmorItem(EquipmentSlot slot, Properties p) { super(p); this.slot = slot; }
    @Override public EquipmentSlot getEquipmentSlot() { return slot; }
}
