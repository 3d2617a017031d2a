// Stand-in for the host's BlockBehaviour: a block's properties and the behaviour blocks override.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** How the block is drawn. */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** The outline shape; a full cube by default. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83144_();
    }

    /** The shape entities collide with: the outline shape, or nothing without collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }

    /** Whether mobs may path through the block. */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return !properties.hasCollision;
    }

    /** Whether sky light passes down through the block. */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return !properties.canOcclude;
    }

    /** Ambient-occlusion brightness of the block's faces. */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.hasCollision ? 0.2F : 1.0F;
    }

    /** The state turned by a rotation; unchanged by default. */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** The state mirrored; unchanged by default. */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** Light given off by a state of this block. */
    int lightEmission(BlockState state) {
        return properties.lightLevel.applyAsInt(state);
    }

    /** How hard the block is to break; negative means unbreakable. */
    public float destroyTime() {
        return properties.destroyTime;
    }

    /** How well the block withstands explosions. */
    public float m_7325_() {
        return properties.explosionResistance;
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        ToIntFunction<BlockState> lightLevel = s -> 0;
        boolean hasCollision = true;
        boolean canOcclude = true;

        /** New properties with the defaults. */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** Colour on maps (maps are not drawn). */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        /** Destroy time and explosion resistance. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** Sounds of the block (block sounds are not played). */
        public Properties m_60918_(SoundType sound) {
            return this;
        }

        /** Light level given off, per state. */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            this.lightLevel = light;
            return this;
        }

        /** The block does not hide its neighbours' faces. */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** Entities pass through the block. */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** The block drops nothing when broken (the stand-in makes no drops). */
        public Properties m_222994_() {
            return this;
        }

        /** How pistons treat the block (there are no pistons). */
        public Properties m_278166_(PushReaction reaction) {
            return this;
        }
    }
}
