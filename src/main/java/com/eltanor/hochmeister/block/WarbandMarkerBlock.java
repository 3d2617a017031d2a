/*
 * Defines the invisible, non-colliding block that marks where warband entities appear, storing a
 * marker type and a facing in its state. The placing item decides the type. Only BOSS and GUARD
 * states get a block entity and a server ticker, which do the spawning; SUMMON and GATE stay as
 * plain state. The outline shape is a full cube only for a player holding one of the marker items,
 * so they can target markers while everyone else passes through them unseen.
 */
package com.eltanor.hochmeister.block;

import com.eltanor.hochmeister.registry.ModBlocks;
import com.eltanor.hochmeister.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * Marcador invisible del montaje de las huestes: se coloca en el bloque donde debe
 * aparecer la entidad. No colisiona y solo puede seleccionarse sosteniendo un marcador.
 *
 *   GATE   – inerte.
 *   SUMMON – inerte.
 *   BOSS   – crea al Condotieri.
 *   GUARD  – crea un Rodelero.
 */
public class WarbandMarkerBlock extends BaseEntityBlock {

    /** Qué ocupa este espacio. Los dos primeros son inertes; solo los dos últimos spawnean. */
    public static final EnumProperty<MarkerType> TYPE =
            EnumProperty.m_61587_("type", MarkerType.class);

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public WarbandMarkerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // SUMMON is the inert default; placement overrides both properties.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(TYPE, MarkerType.SUMMON)
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, or the default-state and placement calls that set
        // them would fail.
        builder.m_61104_(TYPE, FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // El tipo sale del ítem con que se coloca el marcador.
        MarkerType type = MarkerType.SUMMON;
        // Any other item keeps the SUMMON fallback, which gets no block entity; facing always
        // comes from the placement context.
        if (context.m_43722_().m_41720_() instanceof WarbandMarkerItem marker) {
            type = marker.type();
        }
        return m_49966_().m_61124_(TYPE, type)
                .m_61124_(FACING, context.m_8125_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Sin modelo.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Seleccionable solo para quien sostiene un marcador.
        for (RegistryObject<Item> item : ModItems.MARKER_ITEMS) {
            // Checks each marker item in turn and returns a full cube for the first one held. With
            // none held, the empty shape leaves nothing to target, so the same block shows
            // different shapes to different players.
            if (ctx.m_7142_(item.get())) {
                return Shapes.m_83144_();
            }
        }
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Collision is always empty, so players and mobs walk through markers.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        // Reported as passable for every pathfinding type, so mobs route through marker positions.
        return true;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring change only FACING, so a rotated or mirrored placement turns the
        // direction the spawned entity will face.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only spawning types get a block entity; SUMMON and GATE return null and keep no
        // per-position state.
        return state.m_61143_(TYPE).spawns() ? new WarbandMarkerBlockEntity(pos, state) : null;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for inert types. The helper returns the ticker only when the
        // requested type is the marker block entity type.
        if (level.m_5776_() || !state.m_61143_(TYPE).spawns()) {
            return null;
        }
        return m_152132_(type, ModBlocks.WARBAND_MARKER_BE.get(), (lvl, pos, st, be) ->
                WarbandMarkerBlockEntity.serverTick(lvl, pos, st, be));
    }

    public enum MarkerType implements StringRepresentable {
        /**
         * Block states store these lowercase strings rather than the constant order, so renaming a
         * string changes saved states while reordering does not.
         */
        SUMMON("summon"), GATE("gate"), BOSS("boss"), GUARD("guard");

        private final String name;

        MarkerType(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            return name;
        }

        /** Solo BOSS y GUARD crean una entidad. */
        public boolean spawns() {
            return this == BOSS || this == GUARD;
        }
    }
}
