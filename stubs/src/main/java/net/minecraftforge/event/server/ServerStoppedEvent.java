// Stand-in for the host's Forge ServerStoppedEvent: fired on the game bus once the server has stopped.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
