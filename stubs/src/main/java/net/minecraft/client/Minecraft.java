// Stand-in for Minecraft's client: player, level, screen, camera entity, options, window and font.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window;
    private Entity cameraEntity;

    public Minecraft(Window window) { this.window = window; instance = this; }

    public static Minecraft getInstance() { return instance; }
    public Window getWindow() { return window; }
    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }
    public Entity getCameraEntity() { return cameraEntity; }
    public void setCameraEntity(Entity entity) { cameraEntity = entity; }

    public void setScreen(Screen next) {
        // NeoForge lets this event be cancelled or swap in a different screen; this stub ignores
        // both and always opens next.
        if (next != null) NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
