// Stand-in for the host's EntityDataSerializer: the kind of value a synced entry holds.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy of the value, so a stored value is not shared. */
    T m_7020_(T value);
}
