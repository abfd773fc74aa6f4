// Stand-in for Minecraft's GuiGraphics: draws nothing, but records each string, fill, item icon and
// entity of a frame, clipped to the scissor as the real one is, so a screen can be read as text.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final int width, height;
    private final Deque<int[]> scissor = new ArrayDeque<>();

    public GuiGraphics(int width, int height) { this.width = width; this.height = height; }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    /**
     * Vanilla intersects a new scissor with the one beneath it; this stub pushes the rectangle as
     * given, so a nested scissor can widen the clip.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissor.push(new int[]{x1, y1, x2, y2}); }
    public void disableScissor() { scissor.pop(); }

    public boolean containsPointInScissor(int x, int y) {
        int[] s = scissor.peek();
        return s == null || x >= s[0] && x < s[2] && y >= s[1] && y < s[3];
    }

    private boolean clipped(int x1, int y1, int x2, int y2) {
        int[] s = scissor.peek();
        return s != null && (x2 <= s[0] || x1 >= s[2] || y2 <= s[1] || y1 >= s[3]);
    }

    /** Stand-in: adds a line to what this frame drew. */
    public void record(String what) { drawn.add(what); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (!clipped(x1, y1, x2, y2)) record(String.format("fill %d,%d %d,%d #%08x", x1, y1, x2, y2, color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int from, int to) {
        if (!clipped(x1, y1, x2, y2)) record(String.format("gradient %d,%d %d,%d #%08x #%08x", x1, y1, x2, y2, from, to));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // Only the start point is tested against the scissor, so the string is recorded whole or
        // not at all, while vanilla clips it per pixel.
        if (containsPointInScissor(x, y)) record(String.format("text %d,%d #%08x \"%s\"", x, y, color, text));
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!clipped(x, y, x + 16, y + 16)) record(String.format("item %d,%d %s", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }
}
