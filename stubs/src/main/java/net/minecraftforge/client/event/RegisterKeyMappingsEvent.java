// Stand-in for the host's Forge RegisterKeyMappingsEvent: mods add their key mappings to the options.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping key) {
        mappings.add(key);
    }

    /** The key mappings given (read by the host's loader). */
    public List<KeyMapping> getMappings() {
        return mappings;
    }
}
