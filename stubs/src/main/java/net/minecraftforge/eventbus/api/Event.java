// Stand-in for the host's Forge Event: base of every event, with cancel support.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** True for event classes marked {@link Cancelable}, and their subclasses. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Event is not cancelable: " + getClass().getName());
        }
        this.canceled = cancel;
    }
}
