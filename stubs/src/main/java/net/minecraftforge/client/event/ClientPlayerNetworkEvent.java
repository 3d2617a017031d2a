// Stand-in for the host's Forge ClientPlayerNetworkEvent: the client's connection events (logging out).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Fired on the client when it leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
