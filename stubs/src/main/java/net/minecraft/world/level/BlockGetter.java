// Stand-in for the host's BlockGetter: reads block states and block entities by position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface BlockGetter {
    /** Block state at pos. */
    BlockState m_8055_(BlockPos pos);

    /** Block entity at pos, or null. */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);
}
