// Stand-in for the host's ServerPlayer: a player on the server, with a game mode, a connection, advancements and the entities it sees.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

public class ServerPlayer extends Player {
    /** Entities within this many blocks are seen (sent to the client), as the boss bars need. */
    private static final double VIEW_RANGE = 128.0;

    /** The play connection; null until the player joins. */
    public ServerGamePacketListenerImpl f_8906_;
    /** Boss-bar changes this player's client was told of, oldest first; the host prints and clears them. */
    public final List<String> bossBarChanges = new ArrayList<>();

    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private GameType gameMode = GameType.SURVIVAL;
    private boolean disconnected;
    private final Set<Entity> seen = new HashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Sets the game mode; false when it already was that one. */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        return true;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** Whether the player has left the server. */
    public boolean m_9232_() {
        return disconnected;
    }

    /** The player leaves: it stops seeing every entity. */
    public void m_9230_() {
        disconnected = true;
        for (Entity e : seen) e.m_6452_(this);
        seen.clear();
    }

    /** Called by a boss bar this player is on when the client would be told of a change. */
    void bossBarSeen(ServerBossEvent bar, String change) {
        bossBarChanges.add(bar.m_18861_().getString() + ": " + change);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!disconnected) updateSeen();
    }

    /** Starts and stops seeing entities as they come within or leave the view range. */
    private void updateSeen() {
        AABB box = m_20191_().m_82400_(VIEW_RANGE);
        Set<Entity> now = new HashSet<>(m_284548_().m_6443_(Entity.class, box,
                e -> e != this && !e.m_213877_() && e.m_20280_(this) <= VIEW_RANGE * VIEW_RANGE));
        for (Entity e : new ArrayList<>(seen)) {
            if (!now.contains(e)) {
                seen.remove(e);
                e.m_6452_(this);
            }
        }
        for (Entity e : now) {
            if (seen.add(e)) e.m_6457_(this);
        }
    }
}
