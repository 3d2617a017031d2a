/*
 * Describes one boss arena: its centre, facing, summon points and gates, found by scanning marker
 * blocks around the centre. The scan fills the point and gate lists, and the gate methods then use
 * those lists to swap each gate position between the marker and a blocking block. The enclosing
 * box is computed from the centre on each call. The arena's data round-trips through a compound
 * tag, so the centre, the lists, whether the gates are closed and whether the arena came from a
 * structure all survive reloads.
 */
package com.eltanor.hochmeister.entity.boss;

import com.eltanor.hochmeister.block.WarbandMarkerBlock;
import com.eltanor.hochmeister.registry.ModBlocks;
import com.eltanor.hochmeister.util.Fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Una arena del Condotieri: el centro y la orientación, sus puntos de invocación y sus puertas
 * (bloques {@link WarbandMarkerBlock}). La caja de cierre se deriva del centro.
 */
public final class CondotieriArena {

    /** Semirradio lateral del cierre de la sala. */
    public static final int HALF_SIZE = 18;
    /** Semirradio horizontal del escaneo de marcadores desde el centro. */
    public static final int SCAN_HALF = HALF_SIZE + 8;

    /**
     * Every box, scan range and save starts from this position.
     */
    private BlockPos center;
    private Direction facing = Direction.NORTH;
    private final List<BlockPos> summonPoints = new ArrayList<>();
    /**
     * Index-aligned with gateFacings: entry i of each list describes the same gate, so both lists
     * must always be added to and cleared together.
     */
    private final List<BlockPos> gates = new ArrayList<>();
    private final List<Direction> gateFacings = new ArrayList<>();
    /**
     * Saved with the arena, so after a reload openGates still knows it has gates to reopen.
     */
    private boolean gatesClosed;
    /** true si el escaneo encontró marcadores de estructura. */
    private boolean fromStructure;

    public CondotieriArena(BlockPos center, Direction facing) {
        this.center = center.m_7949_();
        this.facing = facing;
    }

    public BlockPos center() {
        return center;
    }

    public Direction facing() {
        return facing;
    }

    public List<BlockPos> summonPoints() {
        return summonPoints;
    }

    public boolean hasGates() {
        return !gates.isEmpty();
    }

    public boolean gatesClosed() {
        return gatesClosed;
    }

    public boolean isFromStructure() {
        return fromStructure;
    }

    /** Escanea los marcadores alrededor del centro: puntos de invocación y puertas. */
    public void scan(ServerLevel level) {
        // All three lists are emptied first, so a repeated scan replaces earlier results instead
        // of adding duplicates.
        summonPoints.clear();
        gates.clear();
        gateFacings.clear();
        // The scanned region is 53 by 21 by 53 blocks (SCAN_HALF 26 each way, 4 below to 16
        // above), which is 58,989 positions read per scan.
        for (BlockPos p : BlockPos.m_121940_(
                center.m_7918_(-SCAN_HALF, -4, -SCAN_HALF), center.m_7918_(SCAN_HALF, 16, SCAN_HALF))) {
            BlockState state = level.m_8055_(p);
            if (!state.m_60713_(ModBlocks.WARBAND_MARKER.get())) continue;
            switch (state.m_61143_(WarbandMarkerBlock.TYPE)) {
                case SUMMON -> summonPoints.add(p.m_7949_());
                case GATE -> {
                    gates.add(p.m_7949_());
                    gateFacings.add(state.m_61143_(WarbandMarkerBlock.FACING));
                }
                case BOSS -> fromStructure = true;
                default -> {
                }
            }
        }
        // Any summon point or gate also counts as structure evidence, even when no BOSS marker was
        // found.
        if (!summonPoints.isEmpty() || !gates.isEmpty()) fromStructure = true;
    }

    /** true si la posición está dentro del cierre de la sala. */
    public boolean contains(Vec3 pos) {
        return box().m_82390_(pos);
    }

    /** El cierre: ±HALF_SIZE en horizontal, de 3 bloques bajo el centro a 13 por encima. */
    public AABB box() {
        // Worked example: for a centre at y=64 the box runs from y=61 to y=77, and horizontally
        // from 18 blocks below the centre coordinate to 19 above it, because the unit block box is
        // grown by 18 on each side.
        return new AABB(center)
                .m_82377_(HALF_SIZE, 0, HALF_SIZE)
                .m_82363_(0, 13, 0)
                .m_82386_(0, -2, 0)
                .m_82377_(0, 1, 0);
    }

    /** Cierra las puertas que estén vacías o con su marcador. */
    public void closeGates(ServerLevel level) {
        // The flag is set before anything is placed, so a second call during the same fight does
        // nothing.
        if (gatesClosed || gates.isEmpty()) return;
        gatesClosed = true;
        for (BlockPos p : gates) {
            BlockState current = level.m_8055_(p);
            // Only empty or marker positions are replaced, so any other block already standing in
            // a gate is left as it is.
            if (current.m_60795_() || current.m_60713_(ModBlocks.WARBAND_MARKER.get())) {
                level.m_7731_(p, Blocks.f_50183_.m_49966_(), 3);
            }
        }
        // Ajusta la forma de cada puerta a sus vecinas, ya colocadas todas.
        for (BlockPos p : gates) {
            // This runs as a separate pass because, in the first loop, earlier gates would still
            // see later neighbours as empty when their shape was set.
            BlockState s = level.m_8055_(p);
            if (s.m_60713_(Blocks.f_50183_)) {
                level.m_7731_(p, Block.m_49931_(s, level, p), 3);
            }
        }
        for (BlockPos p : gates) {
            Fx.burst(level, ParticleTypes.f_123762_, Vec3.m_82512_(p), 3, 0.3, 0.3, 0.02);
        }
        // Gate sounds play once, at the first gate, rather than at every gate.
        BlockPos first = gates.get(0);
        level.m_5594_(null, first, SoundEvents.f_12055_, SoundSource.BLOCKS, 2.0F, 0.5F);
        level.m_5594_(null, first, SoundEvents.f_11745_, SoundSource.BLOCKS, 2.0F, 0.6F);
    }

    /** Reabre las puertas y repone los marcadores con su orientación. */
    public void openGates(ServerLevel level) {
        if (!gatesClosed) return;
        gatesClosed = false;
        for (int i = 0; i < gates.size(); i++) {
            BlockPos p = gates.get(i);
            // Only positions that still hold the gate block get their marker back, using the
            // facing stored at the same index.
            if (level.m_8055_(p).m_60713_(Blocks.f_50183_)) {
                level.m_7731_(p, ModBlocks.WARBAND_MARKER.get().m_49966_()
                    .m_61124_(WarbandMarkerBlock.TYPE, WarbandMarkerBlock.MarkerType.GATE)
                    .m_61124_(WarbandMarkerBlock.FACING, gateFacings.get(i)), 3);
                Fx.burst(level, ParticleTypes.f_123796_, Vec3.m_82512_(p), 2, 0.3, 0.3, 0.02);
            }
        }
        if (!gates.isEmpty()) {
            level.m_5594_(null, gates.get(0), SoundEvents.f_12056_, SoundSource.BLOCKS, 2.0F, 0.6F);
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("center", NbtUtils.m_129224_(center));
        tag.m_128359_("facing", facing.m_7912_());
        ListTag summons = new ListTag();
        for (BlockPos p : summonPoints) summons.add(NbtUtils.m_129224_(p));
        tag.m_128365_("summon_points", summons);
        ListTag gateList = new ListTag();
        for (int i = 0; i < gates.size(); i++) {
            CompoundTag g = NbtUtils.m_129224_(gates.get(i));
            g.m_128359_("facing", gateFacings.get(i).m_7912_());
            gateList.add(g);
        }
        tag.m_128365_("gates", gateList);
        tag.m_128379_("gates_closed", gatesClosed);
        tag.m_128379_("from_structure", fromStructure);
        return tag;
    }

    public static CondotieriArena load(CompoundTag tag) {
        // If a facing name cannot be read, NORTH is used, both for the arena and for each gate.
        Direction facing = Direction.m_122402_(tag.m_128461_("facing"));
        CondotieriArena arena = new CondotieriArena(
                NbtUtils.m_129239_(tag.m_128469_("center")),
                facing == null ? Direction.NORTH : facing);
        // Only compound entries are read, matching the position tags written by save.
        for (Tag t : tag.m_128437_("summon_points", 10)) {
            arena.summonPoints.add(NbtUtils.m_129239_((CompoundTag) t));
        }
        for (Tag t : tag.m_128437_("gates", 10)) {
            CompoundTag g = (CompoundTag) t;
            arena.gates.add(NbtUtils.m_129239_(g));
            Direction f = Direction.m_122402_(g.m_128461_("facing"));
            arena.gateFacings.add(f == null ? Direction.NORTH : f);
        }
        arena.gatesClosed = tag.m_128471_("gates_closed");
        arena.fromStructure = tag.m_128471_("from_structure");
        return arena;
    }
}
