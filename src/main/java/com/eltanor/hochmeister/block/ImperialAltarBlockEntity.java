/*
 * Server-side state of the altar that summons the Hochmeister the first time an eligible player
 * comes within the configured radius. While unspawned, the static tick wakes every tenth game
 * tick, shows a warning particle and searches for a player. spawnBoss places the boss above the
 * altar, facing the block's direction, and sets the persisted flag. After that the tick only shows
 * sparse particles, until reset clears the flag.
 */
package com.eltanor.hochmeister.block;

import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.registry.ModBlocks;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.util.Fx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Estado del altar: cuando se acerca un jugador vivo que no está en creativo ni
 * en espectador, invoca una sola vez al Hochmeister.
 */
public class ImperialAltarBlockEntity extends BlockEntity {

    /**
     * Saved under the key "spawned"; while true, the tick never searches for players.
     */
    private boolean spawned;

    public ImperialAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.IMPERIAL_ALTAR_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
            ImperialAltarBlockEntity altar) {
        // On a client level the tick returns at once, since particles and spawning need a
        // ServerLevel.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        Vec3 center = Vec3.m_82512_(pos);

        if (altar.spawned) {
            // Ya invocado: solo unas partículas escasas cada 40 ticks.
            if (level.m_46467_() % 40L == 0L) {
                Fx.burst(server, ParticleTypes.f_123762_, center.m_82520_(0, 0.6, 0),
                        2, 0.2, 0.1, 0.01);
            }
            return;
        }

        // The search runs on game times divisible by 10, at most twice a second: time 130
        // proceeds, 131 returns.
        if (level.m_46467_() % 10L != 0L) {
            return;
        }

        // Aún sin invocar: una partícula de aviso cada 10 ticks.
        Fx.burst(server, ParticleTypes.f_123745_, center.m_82520_(0, 0.7, 0),
                1, 0.2, 0.05, 0.01);

        double radius = HochmeisterConfig.get().altarTriggerRadius;
        // A single qualifying player anywhere within the radius of the block centre is enough;
        // null means nobody qualified this tick.
        Player player = level.m_5788_(center.f_82479_, center.f_82480_, center.f_82481_, radius,
                e -> e instanceof Player p && !p.m_7500_() && !p.m_5833_() && p.m_6084_());
        if (player != null) {
            altar.spawnBoss(server, pos);
        }
    }

    public void spawnBoss(ServerLevel level, BlockPos pos) {
        // Aparece sobre el altar, en estado latente.
        BlockPos spawnPos = pos.m_7494_();
        HochmeisterEntity boss = ModEntities.HOCHMEISTER.get().m_20615_(level);
        // A null entity returns before the flag is set, so the next tenth tick tries again.
        if (boss == null) {
            return;
        }
        BlockState state = level.m_8055_(pos);
        // Falls back to SOUTH when the state at pos has no FACING property.
        Direction facing = state.m_61138_(ImperialAltarBlock.FACING)
                ? state.m_61143_(ImperialAltarBlock.FACING) : Direction.SOUTH;
        // Encarado según la orientación del altar.
        boss.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5, facing.m_122435_(), 0.0F);
        boss.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.STRUCTURE, null, null);
        // Home, altar and dormant state are all set before the entity is added to the level.
        boss.setHomePos(spawnPos);
        boss.setAltar(pos, facing);
        boss.beginDormant();
        level.m_7967_(boss);

        // The flag is set only after a successful spawn, and only reset() or loading a tag clears
        // it.
        spawned = true;
        m_6596_();
    }

    public boolean hasSpawned() {
        return spawned;
    }

    /** Permite que el altar vuelva a invocar. */
    public void reset() {
        spawned = false;
        m_6596_();
    }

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
