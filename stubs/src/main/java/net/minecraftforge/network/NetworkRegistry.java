// Stand-in for the host's Forge NetworkRegistry: makes mod channels and their version checks.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name);
    }

    /** Accepts a peer with this exact version, or a peer that lacks the channel (version null). */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> v == null || v.equals(version);
    }
}
