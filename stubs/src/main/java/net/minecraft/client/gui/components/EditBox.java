// Stand-in for Minecraft's EditBox: typed characters (formatting and control characters refused, as
// vanilla's chat rule does) up to a maximum length, backspace, and a hint while empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int max) { maxLength = max; setValue(value); }
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String getValue() { return value; }
    public void setHint(Component hint) { this.hint = hint; }

    @Override public boolean charTyped(char c, int mods) {
        // Visibility is not checked here, unlike vanilla.
        if (!isFocused() || c == '\u00a7' || c < ' ' || c == 127) return false;
        setValue(value + c);
        return true;
    }

    /**
     * Only Backspace is handled, and it always removes the last character; vanilla edits at the
     * cursor and also handles Delete, arrows and clipboard keys.
     */
    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (!isFocused() || key != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        if (value.isEmpty() && hint != null) g.drawString(font, hint, getX() + 4, getY() + (height - 8) / 2, 0xFF707070);
        else g.drawString(font, value + (isFocused() ? "_" : ""), getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0);
    }
}
