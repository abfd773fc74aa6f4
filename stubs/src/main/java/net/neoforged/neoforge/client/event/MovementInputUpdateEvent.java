// Stand-in for NeoForge's MovementInputUpdateEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.Input;
import net.neoforged.bus.api.Event;

/**
 * NeoForge's also holds the player.
 */
public class MovementInputUpdateEvent extends Event {
    private final Input input;

    public MovementInputUpdateEvent(Input input) { this.input = input; }
    public Input getInput() { return input; }
}
