package com.example.introjourney.client;

import com.example.introjourney.network.ModNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** A fake, never-added {@link RemotePlayer} that copies the local player's profile and
 *  synced data, dressed with the preview kit of the highlighted option.
 *
 *  <p>The entity is created lazily on first use, once a level and a local player exist. */
public final class PlayerPreview {
    /** The preview entity most recently ensured; cleared when its owner is disposed. */
    public static RemotePlayer current;

    /**
     * Null until ensure() succeeds and again after dispose().
     */
    private RemotePlayer entity;

    /** Builds the entity lazily and returns whether it exists. */
    private boolean ensure() {
        Minecraft mc = Minecraft.getInstance();
        // Before a level and player exist nothing is built and callers return early, so a kit set
        // then is dropped, not replayed.
        if (entity == null && mc.level != null && mc.player != null) {
            entity = new RemotePlayer(mc.level, mc.player.getGameProfile());
            // Copy the local player's non-default synced data so the preview matches its
            // customisation.
            List<SynchedEntityData.DataValue<?>> values = mc.player.getEntityData().getNonDefaultValues();
            if (values != null) {
                entity.getEntityData().assignValues(values);
            }
            entity.setPos(mc.player.position());
        }
        // Updated on every call, even when the entity is still null.
        current = entity;
        return entity != null;
    }

    /** Replaces the preview's equipment with the given kit (empty = plain player). */
    public void setKit(List<ModNetwork.PreviewItem> items) {
        if (!ensure()) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Every slot is emptied first so items from the previous kit never linger.
            entity.setItemSlot(slot, ItemStack.EMPTY);
        }
        for (ModNetwork.PreviewItem pi : items) {
            ItemStack stack = pi.stack().copy();
            // A copy, so the stack held by the PreviewItem is never resized.
            stack.setCount(1);
            // An empty or unparsable slot name falls back to a guess by item.
            EquipmentSlot slot = null;
            if (!pi.slot().isEmpty()) {
                try {
                    // Unknown names throw IllegalArgumentException; they are caught and treated
                    // like an empty name.
                    slot = EquipmentSlot.byName(pi.slot());
                } catch (IllegalArgumentException ignored) {}
            }
            if (slot == null) {
                slot = slotFor(stack);
                // Guessed main hand: skip plain stackable items that are not damageable.
                if (slot == EquipmentSlot.MAINHAND && !stack.isDamageableItem()
                        && stack.getMaxStackSize() != 1) {
                    continue;
                }
            }
            // The first item for a slot wins; later ones for the same slot are ignored.
            if (entity.getItemBySlot(slot).isEmpty()) {
                entity.setItemSlot(slot, stack);
            }
        }
    }

    /** Draws the preview with its feet at {@code feetY}, following the mouse. */
    public void render(GuiGraphics g, int x, int feetY, int scale, int mouseX, int mouseY) {
        if (!ensure()) return;
        float yOffset = 0.0625F;
        // Render box centred above the feet, wide enough for the model.
        int centerY = feetY - Math.round((0.9F + yOffset) * scale);
        int halfW = Math.round(scale * 1.10F);
        int halfH = Math.round(scale * 1.25F);
        InventoryScreen.renderEntityInInventoryFollowsMouse(g, x - halfW, centerY - halfH,
                x + halfW, centerY + halfH, scale, yOffset, mouseX, mouseY, entity);
    }

    /** Slot for a stack without an explicit slot. */
    private static EquipmentSlot slotFor(ItemStack stack) {
        Equipable equipable = Equipable.get(stack);
        if (equipable != null) return equipable.getEquipmentSlot();
        // Shields are handled here because they have no equippable slot of their own.
        if (stack.is(Items.SHIELD)) return EquipmentSlot.OFFHAND;
        return EquipmentSlot.MAINHAND;
    }

    /** Drops the preview entity and clears {@link #current} if it points at it. */
    public void dispose() {
        // Only cleared when it is ours, so a newer preview that already replaced it stays.
        if (current == entity) current = null;
        entity = null;
    }
}
