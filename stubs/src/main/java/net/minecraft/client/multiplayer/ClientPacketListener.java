// Stand-in for the host's ClientPacketListener: the client's play connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    /** The network link (in the integrated game, the same link the server side holds). */
    public Connection m_104910_() {
        return connection;
    }
}
