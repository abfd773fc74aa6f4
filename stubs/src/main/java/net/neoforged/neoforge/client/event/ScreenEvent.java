// Stand-in for NeoForge's ScreenEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    /**
     * NeoForge's is cancellable and has setNewScreen.
     */
    public static class Opening extends ScreenEvent {
        private final Screen currentScreen, newScreen;

        public Opening(Screen currentScreen, Screen newScreen) { this.currentScreen = currentScreen; this.newScreen = newScreen; }
        public Screen getCurrentScreen() { return currentScreen; }
        public Screen getNewScreen() { return newScreen; }
    }
}
