// Stand-in for Minecraft's Player: profile, inventory (the main hand is the selected slot) and drops.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    /** Stand-in for the item entities a drop spawns. */
    public final List<ItemStack> dropped = new ArrayList<>();

    public Player(Level level, GameProfile profile) { super(EntityType.PLAYER, level); this.profile = profile; }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    /**
     * The randomly flag is ignored, and an empty stack is still recorded, while vanilla drops
     * nothing for an empty stack.
     */
    public void drop(ItemStack stack, boolean randomly) { dropped.add(stack); }
    @Override public Component getName() { return Component.literal(profile.getName()); }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getItem(inventory.selected) : super.getItemBySlot(slot);
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }
}
