// Stand-in for the host's BlockPlaceContext: a player placing the held block item against a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    /** The placement of a use on a block. */
    public BlockPlaceContext(UseOnContext use) {
        super(use.m_43723_(), use.m_43722_(), use.hit);
    }

    /** The player clicked hit's face with stack in hand. */
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(player, stack, hit);
    }

    /** Where the block goes: the clicked block if it is air, else the block next to the clicked face. */
    @Override
    public BlockPos m_8083_() {
        BlockPos clicked = super.m_8083_();
        return m_43725_().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(m_43719_());
    }
}
