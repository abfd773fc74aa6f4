package com.example.introjourney.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A vanilla button drawn in the intro's look: list rows are plain with the label left and
 * indented past the item icon, the confirm button accented with the label centred.
 */
public class StyledButton extends net.minecraft.client.gui.components.Button {
    /** Set by the screen every frame for its fade-ins; 1 draws fully opaque. */
    public float alphaMul = 1f;
    private final boolean accent, centered;
    private final int indent;
    private boolean selected;

    public StyledButton(int x, int y, int w, int h, Component label, boolean accent, boolean centered, int indent,
            Runnable action) {
        super(x, y, w, h, label, b -> action.run(), DEFAULT_NARRATION);
        this.accent = accent;
        this.centered = centered;
        this.indent = indent;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean lit = selected || isHoveredOrFocused();
        int fill = accent ? (lit ? 0xF0A8842E : 0xE0826520) : (selected ? 0xE02A3552 : lit ? 0xD0222B42 : 0xC0161C2B);
        int border = selected || accent ? 0xFFE8B84A : lit ? 0xFF5A6A8F : 0xFF2E3B58;
        Theme.box(g, getX(), getY(), width, height, Theme.mulAlpha(fill, alphaMul), Theme.mulAlpha(border, alphaMul));
        int color = Theme.mulAlpha(selected || accent ? 0xFFFFFFFF : 0xFFC8D0E0, alphaMul);
        // Below 8 of 255 the text would round to nothing, and the font would draw it opaque.
        if (color >>> 24 < 8) return;
        var font = Minecraft.getInstance().font;
        int ty = getY() + (height - 8) / 2;
        if (centered) g.drawCenteredString(font, getMessage(), getX() + width / 2, ty, color);
        else g.drawString(font, getMessage(), getX() + indent, ty, color, false);
    }
}
