// Stand-in for the host's LocalPlayer: the client's own player, kept in step with its server player each client tick.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_7755_().getString());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Override
    public boolean m_7500_() {
        return serverPlayer.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return serverPlayer.m_5833_();
    }

    /** Copies position, rotations, motion and health from the server player (what the network would send). */
    public void syncFromServer() {
        setOldPosAndRot();
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        m_146922_(serverPlayer.m_146908_());
        m_146926_(serverPlayer.m_146909_());
        m_5616_(serverPlayer.f_20885_);
        m_5618_(serverPlayer.f_20883_);
        m_20256_(serverPlayer.m_20184_());
        m_21153_(serverPlayer.m_21223_());
    }
}
