// Stand-in for NeoForge's ClientPlayerNetworkEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Carries no player or connection, unlike NeoForge's.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {}
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
