// Stand-in for the host's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values,
            StateDefinition<Block, BlockState> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    /** The block. */
    public Block m_60734_() {
        return owner;
    }

    /** Whether this is a state of the given block. */
    public boolean m_60713_(Block block) {
        return owner == block;
    }

    /** Whether this is air. */
    public boolean m_60795_() {
        return owner == Blocks.f_50016_;
    }

    /** The shape entities collide with. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** Light the block gives off (0-15). */
    public int m_60791_() {
        return ((BlockBehaviour) owner).lightEmission(this);
    }

    /** Whether the state has this property. */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** The value of a property; throws if the state does not have it. */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property.m_61708_() + " as it does not exist in " + this);
        }
        @SuppressWarnings("unchecked")
        T t = (T) v;
        return t;
    }

    /** The state with one property changed; throws if the state does not have it or the value is not allowed. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.m_61708_() + " as it does not exist in " + this);
        }
        if (!property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.m_61708_() + " to " + value);
        }
        if (values.get(property) == value) {
            return this;
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return definition.state(changed);
    }

    /** The state turned by a rotation. */
    public BlockState m_60717_(Rotation rotation) {
        return owner.m_6843_(this, rotation);
    }

    @Override
    public String toString() {
        return "Block{" + owner + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
