package com.example.introjourney.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/** Colour and box helpers shared by the intro screens. */
public final class Theme {
    private Theme() {}

    /** Scales the alpha byte of an ARGB colour by a (clamped to 0..1); the RGB stays. */
    public static int mulAlpha(int argb, float a) {
        int alpha = (int) ((argb >>> 24) * Mth.clamp(a, 0f, 1f));
        return alpha << 24 | (argb & 0xFFFFFF);
    }

    /** Sets the alpha of an RGB colour to a (0..1); any alpha already in rgb is dropped. */
    public static int withAlpha(int rgb, float a) {
        return (int) (Mth.clamp(a, 0f, 1f) * 255) << 24 | (rgb & 0xFFFFFF);
    }

    /** A filled box with a one-pixel border; the edges are drawn apart so a translucent fill
     *  does not darken under the border. */
    public static void box(GuiGraphics g, int x, int y, int w, int h, int fill, int border) {
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        g.fill(x, y, x + w, y + 1, border);
        g.fill(x, y + h - 1, x + w, y + h, border);
        g.fill(x, y + 1, x + 1, y + h - 1, border);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, border);
    }
}
