package com.example.introjourney.client;

import com.example.introjourney.NameRules;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Asks the player's name before the cinematic; the field starts with the profile name. */
public class NameScreen extends Screen {
    private final String defaultName;
    private EditBox box;

    public NameScreen(String defaultName) {
        super(Component.translatable("screen.introjourney.name"));
        this.defaultName = defaultName;
    }

    @Override
    protected void init() {
        // A resize runs init() again; the new box keeps what was typed.
        String typed = box == null ? defaultName : box.getValue();
        box = new EditBox(this.font, this.width / 2 - 100, this.height / 2 - 10, 200, 20, this.title);
        box.setMaxLength(NameRules.MAX_LENGTH);
        box.setValue(typed);
        box.setHint(Component.translatable("screen.introjourney.name.hint"));
        addRenderableWidget(box);
        setInitialFocus(box);
        addRenderableWidget(new StyledButton(this.width / 2 - 50, this.height / 2 + 20, 100, 20,
                Component.translatable("screen.introjourney.confirm"), true, true, 0, this::confirm));
    }

    /** An empty result is passed on as is; ClientIntro then uses the profile name. */
    private void confirm() {
        ClientIntro.onNameChosen(NameRules.sanitize(box.getValue()));
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            confirm();
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 30, 0xFFFFFFFF);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // The name is part of the intro; Escape must not skip it.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
