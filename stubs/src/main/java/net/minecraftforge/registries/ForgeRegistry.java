// Stand-in for the host's Forge ForgeRegistry: the plain map behind each IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();

    ForgeRegistry(String name) {
        this.name = name;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        // Any registration is accepted at any time in this stub, unlike Forge, which throws once
        // the registry is locked after loading.
        if (byId.containsKey(key)) {
            throw new IllegalStateException("Duplicate id " + key + " in registry " + name);
        }
        byId.put(key, value);
        ids.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return byId.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return ids.get(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public String toString() {
        return name;
    }
}
