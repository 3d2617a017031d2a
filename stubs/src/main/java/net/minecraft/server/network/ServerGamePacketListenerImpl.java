// Stand-in for the host's ServerGamePacketListenerImpl: a player's play connection (ServerPlayer.f_8906_).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** The network link under this listener. */
    public final Connection f_9742_;
    /** The player this connection plays. */
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
        connection.serverListener = this;
    }
}
