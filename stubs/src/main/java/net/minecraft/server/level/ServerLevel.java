// Stand-in for the host's ServerLevel: the server's world; ticks block entities and entities, records
// particles and entity events, and lets the host break blocks as a player and set off explosions.
package net.minecraft.server.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private static final int RECORD_LIMIT = 4096;

    /** Particles sent to clients (not drawn). */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {}

    /** An entity event sent to clients, e.g. 60 for the removal puff. */
    public record EntityEvent(Entity entity, byte event) {}

    private final MinecraftServer server;
    private final ArrayDeque<SentParticles> particles = new ArrayDeque<>();
    private int particleCount;
    private final List<EntityEvent> entityEvents = new ArrayList<>();

    /** Host: a server world of the given dimension. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // ── Tick ────────────────────────────────────────────────────────────────────────────────────

    /**
     * Host: one game tick. Time advances, block-entity tickers run, then every entity that is
     * neither removed nor riding ticks (riders tick after their vehicle), then removed entities
     * are dropped.
     */
    public void tick() {
        gameTime++;
        tickBlockEntities();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e.m_20159_()) {
                continue;
            }
            e.m_8119_();
            tickPassengers(e);
        }
        dropRemoved();
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity rider : new ArrayList<>(vehicle.m_20197_())) {
            if (!rider.m_213877_() && rider.m_20202_() == vehicle) {
                rider.m_6083_();
                tickPassengers(rider);
            }
        }
    }

    // ── Entities and players ────────────────────────────────────────────────────────────────────

    /** Host: a player joins this world. */
    public void addPlayer(ServerPlayer player) {
        m_7967_(player);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    /** The players that pass the filter. */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) {
            if (filter.test(p)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The entity with this UUID, or null. */
    @Nullable
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    /** The difficulty at a place (the world's difficulty everywhere). */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(m_46791_());
    }

    /** Sends an entity event to the clients (recorded). */
    public void m_7605_(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    /** Host: the entity events sent so far, oldest first. */
    public List<EntityEvent> entityEvents() {
        return List.copyOf(entityEvents);
    }

    // ── Particles ───────────────────────────────────────────────────────────────────────────────

    /**
     * Sends particles to the players (recorded, not drawn). With a count of 0 the offsets are a
     * direction and speed scales it. Returns how many players were sent them.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particleCount += Math.max(1, count);
        if (particles.size() >= RECORD_LIMIT) {
            particles.removeFirst();
        }
        particles.addLast(new SentParticles(type, x, y, z, count, dx, dy, dz, speed));
        int sent = 0;
        for (ServerPlayer p : m_6907_()) {
            if (p.m_20275_(x, y, z) < 32.0 * 32.0) {
                sent++;
            }
        }
        return sent;
    }

    /** Host: the latest sent particles, oldest first. */
    public List<SentParticles> sentParticles() {
        return List.copyOf(particles);
    }

    /** Host: how many particles were sent in total (a count of 0 counts as one). */
    public int particleCount() {
        return particleCount;
    }

    // ── Host actions ────────────────────────────────────────────────────────────────────────────

    /**
     * Host: a player breaks a block, as the game's block breaking does: unbreakable blocks stay,
     * spectators cannot break, BlockEvent.BreakEvent fires (canceling it keeps the block), then
     * the block is destroyed. Returns whether it was.
     */
    public boolean playerBreaksBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_() || player.m_5833_() || (state.m_60734_().destroyTime() < 0.0F && !player.m_7500_())) {
            return false;
        }
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(this, pos, player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        return m_46961_(pos, !player.m_7500_());
    }

    /**
     * Host: an explosion of the given radius at a point. Every block within the radius whose
     * explosion resistance is below the blast is affected; ExplosionEvent.Detonate fires with that
     * list (listeners remove blocks to spare), then the remaining blocks are destroyed. Returns
     * the blocks destroyed.
     */
    public List<BlockPos> explode(double x, double y, double z, float radius) {
        List<BlockPos> affected = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-r, -r, -r), c.m_7918_(r, r, r))) {
            double ddx = p.m_123341_() + 0.5 - x;
            double ddy = p.m_123342_() + 0.5 - y;
            double ddz = p.m_123343_() + 0.5 - z;
            if (ddx * ddx + ddy * ddy + ddz * ddz > radius * radius) {
                continue;
            }
            BlockState state = m_8055_(p);
            if (!state.m_60795_() && state.m_60734_().m_7325_() < radius * 4.0F) {
                affected.add(p.m_7949_());
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, affected));
        List<BlockPos> destroyed = new ArrayList<>();
        for (BlockPos p : affected) {
            if (m_46961_(p, true)) {
                destroyed.add(p);
            }
        }
        return destroyed;
    }
}
