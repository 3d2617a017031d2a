// Stand-in for the host's EntityDataSerializers: the kinds of synced values the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /** Integers. */
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    /** Booleans. */
    public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;

    private EntityDataSerializers() {}
}
