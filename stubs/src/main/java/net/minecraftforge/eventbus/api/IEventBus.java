// Stand-in for the host's Forge IEventBus: listeners by event type, and posting.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener for the event type its consumer takes (resolved from the consumer itself). */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Hands the event to every listener of its type or a supertype; true when it ended canceled. */
    boolean post(Event event);
}
