// Stand-in for the host's network Connection: one player's link to its client, knowing which mod channels the peer has.
package net.minecraft.network;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Connection {
    /** Channels the client at the other end has (SimpleChannel.isRemotePresent reads this). */
    public final Set<ResourceLocation> remoteChannels = new HashSet<>();
    /** The server's end of this in-process link (set by ServerGamePacketListenerImpl; SimpleChannel.sendToServer reads it). */
    public net.minecraft.server.network.ServerGamePacketListenerImpl serverListener;
}
