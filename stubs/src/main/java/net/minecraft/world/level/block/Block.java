// Stand-in for the host's Block: a block type with its state definition and default state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** Adds this block's properties to the builder. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    /** Sets the state that m_49966_ returns. */
    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    /** The block's default state. */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** The state a player places; null forbids the placement. */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** "block.<namespace>.<path>" from the registry name. */
    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "block." + (id == null ? "unregistered" : id.m_135827_() + "." + id.m_135815_().replace('/', '.'));
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    /**
     * The state adjusted to the shapes of its neighbours. The stand-in's blocks have no
     * connection properties, so the state comes back as it is.
     */
    public static BlockState m_49931_(BlockState state, LevelAccessor level, BlockPos pos) {
        return state;
    }
}
