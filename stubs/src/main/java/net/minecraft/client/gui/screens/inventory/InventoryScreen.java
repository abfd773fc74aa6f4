// Stand-in for Minecraft's InventoryScreen: only its entity render, recorded with the entity's
// equipment and, unless an event hides it, its name tag.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.*;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

public class InventoryScreen {
    /**
     * Records a text line instead of drawing; scale, offset and mouse are ignored, while vanilla
     * renders the posed entity model.
     */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale,
            float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        StringBuilder sb = new StringBuilder(String.format("entity %d,%d %d,%d %s", x1, y1, x2, y2, entity.getName().getString()));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!entity.getItemBySlot(slot).isEmpty())
                sb.append(' ').append(slot.getName()).append('=').append(BuiltInRegistries.ITEM.getKey(entity.getItemBySlot(slot).getItem()));
        }
        g.record(sb.toString());
        RenderNameTagEvent e = NeoForge.EVENT_BUS.post(new RenderNameTagEvent(entity));
        if (e.canRender() != TriState.FALSE) g.record("nametag " + entity.getName().getString());
    }
}
