// Stand-in for the host's Forge RegisterEvent: fired on the mod bus once for each registry, to fill it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    /** The registry being filled. */
    public ForgeRegistry<?> getRegistry() {
        return registry;
    }
}
