// Small replacement for MCA's character screen, written from the intro mod's side only: on a join
// of a player without a name it asks one, stores it as the player's custom name on the server
// (where MCA keeps it; the host syncs it to the client), then closes.
package mca;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DestinyScreen extends Screen {
    private final ServerPlayer serverPlayer;
    private EditBox box;

    private DestinyScreen(ServerPlayer serverPlayer) {
        super(Component.literal("Destiny: who are you?"));
        this.serverPlayer = serverPlayer;
    }

    public static void onJoin(Minecraft mc, ServerPlayer player) {
        if (player.getCustomName() == null) mc.setScreen(new DestinyScreen(player));
    }

    @Override protected void init() {
        box = addRenderableWidget(new EditBox(font, width / 2 - 100, height / 2 - 10, 200, 20, title));
        setInitialFocus(box);
    }

    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (key != 257 || box.getValue().isBlank()) return super.keyPressed(key, scan, mods);
        serverPlayer.setCustomName(Component.literal(box.getValue().trim()));
        minecraft.setScreen(null);
        return true;
    }

    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, height / 2 - 30, 0xFFFFFFFF);
    }

    @Override public boolean shouldCloseOnEsc() { return false; }
}
