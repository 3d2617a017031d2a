// Stand-in for the host's ClientLevel: the client's view of the integrated server's world (same blocks and entities).
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final Level server;

    /** The client side of a server level: entity, block and light queries read the server's world. */
    public ClientLevel(Level server) {
        super(server.m_46472_(), true);
        this.server = server;
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return server.m_45517_(layer, pos);
    }

    @Override
    public Entity m_6815_(int id) {
        return server.m_6815_(id);
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return server.m_6443_(type, box, filter);
    }

    @Override
    public List<? extends Player> m_6907_() {
        return server.m_6907_();
    }

    @Override
    public List<Entity> allEntities() {
        return server.allEntities();
    }

    @Override
    public float m_46722_(float partialTick) {
        return server.m_46722_(partialTick);
    }

    @Override
    public float m_46661_(float partialTick) {
        return server.m_46661_(partialTick);
    }
}
