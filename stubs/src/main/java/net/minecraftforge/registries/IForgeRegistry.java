// Stand-in for the host's Forge IForgeRegistry: a game registry holding objects by ResourceLocation.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** Adds an entry; an id may be used once. */
    void register(ResourceLocation key, V value);

    /** The entry under {@code key}, or null. */
    V getValue(ResourceLocation key);

    /** The id of {@code value}, or null when it is not registered. */
    ResourceLocation getKey(V value);

    /** Every entry, in registration order. */
    Collection<V> getValues();
}
