// Stand-in for the host's UseOnContext: a player using the held item on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final ItemStack stack;
    final BlockHitResult hit;

    /** The player clicks hit's face with the item in that hand. */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player, player.m_21120_(hand), hit);
    }

    protected UseOnContext(Player player, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.stack = stack;
        this.hit = hit;
    }

    /** The clicked block. */
    public BlockPos m_8083_() {
        return hit.getBlockPos();
    }

    /** The clicked face. */
    public Direction m_43719_() {
        return hit.getDirection();
    }

    /** The item being used. */
    public ItemStack m_43722_() {
        return stack;
    }

    public Player m_43723_() {
        return player;
    }

    public Level m_43725_() {
        return player.m_9236_();
    }

    /** The horizontal direction the player faces. */
    public Direction m_8125_() {
        return player.m_6350_();
    }
}
