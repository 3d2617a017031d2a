/*
 * Holds the one-shot spawn state of a BOSS or GUARD marker and performs the spawn. The marker
 * block binds the static tick only on the server. Once per twenty ticks, at a phase set by
 * position, it looks for a player within a radius that depends on the type, then calls spawn.
 * spawn builds either a Condotieri with its arena or a Rodelero at the block centre, facing the
 * block's FACING. The persisted flag blocks further spawns until reset clears it.
 */
package com.eltanor.hochmeister.block;

import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.registry.ModBlocks;
import com.eltanor.hochmeister.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Crea su entidad una sola vez cuando se acerca un jugador vivo que no está en
 * modo espectador.
 */
public class WarbandMarkerBlockEntity extends BlockEntity {

    /**
     * Saved under the key "spawned"; once true, the tick returns before any search.
     */
    private boolean spawned;

    public WarbandMarkerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.WARBAND_MARKER_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  WarbandMarkerBlockEntity be) {
        if (be.spawned || !(level instanceof ServerLevel server)) {
            return;
        }
        // Escalonado por posición: no todos los marcadores comprueban en el mismo tick.
        if (level.m_46467_() % 20L != (pos.m_121878_() & 15)) {
            return;
        }
        WarbandMarkerBlock.MarkerType type = state.m_61143_(WarbandMarkerBlock.TYPE);
        // BOSS searches 40 blocks around the centre and every other type 32; only BOSS and GUARD
        // ever tick.
        double radius = type == WarbandMarkerBlock.MarkerType.BOSS ? BOSS_RADIUS : GUARD_RADIUS;
        Vec3 c = Vec3.m_82512_(pos);
        // Unlike the altar, creative players also trigger the spawn; only spectators and dead
        // players are excluded.
        Player player = level.m_5788_(c.f_82479_, c.f_82480_, c.f_82481_, radius,
                e -> e instanceof Player p && !p.m_5833_() && p.m_6084_());
        if (player != null) {
            be.spawn(server, pos, state);
        }
    }

    public void spawn(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(WarbandMarkerBlock.FACING);
        if (state.m_61143_(WarbandMarkerBlock.TYPE) == WarbandMarkerBlock.MarkerType.BOSS) {
            CondotieriEntity boss = ModEntities.CONDOTIERI.get().m_20615_(level);
            // A null entity returns before the flag is set, so the next matching tick retries; the
            // guard branch below does the same.
            if (boss == null) {
                return;
            }
            boss.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                    facing.m_122435_(), 0.0F);
            boss.m_6518_(level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null, null);
            // The arena is set up from the marker position and facing before the boss joins the
            // level.
            boss.setupArena(level, pos, facing);
            level.m_7967_(boss);
        } else {
            RodeleroEntity guard = ModEntities.RODELERO.get().m_20615_(level);
            if (guard == null) {
                return;
            }
            guard.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                    facing.m_122435_(), 0.0F);
            guard.m_5616_(facing.m_122435_());
            guard.m_6518_(level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null, null);
            guard.m_21530_();
            level.m_7967_(guard);
        }
        // Reached only after a successful spawn of either kind.
        spawned = true;
        m_6596_();
    }

    public boolean hasSpawned() {
        return spawned;
    }

    /** Permite que el marcador vuelva a crear su entidad. */
    public void reset() {
        spawned = false;
        m_6596_();
    }

    /** Radios de activación según el tipo de marcador. */
    private static final double BOSS_RADIUS = 40.0;
    private static final double GUARD_RADIUS = 32.0;

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        spawned = tag.m_128471_("spawned");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("spawned", spawned);
    }
}
