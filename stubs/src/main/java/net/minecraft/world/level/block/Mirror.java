// Stand-in for the host's Mirror: flips across the x or z axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    /** Swaps north and south. */
    LEFT_RIGHT,
    /** Swaps east and west. */
    FRONT_BACK;

    /** The rotation that mirrors the given direction: half a turn if it is flipped, none otherwise. */
    public Rotation m_54846_(Direction direction) {
        boolean flipped = switch (this) {
            case LEFT_RIGHT -> direction == Direction.NORTH || direction == Direction.SOUTH;
            case FRONT_BACK -> direction == Direction.EAST || direction == Direction.WEST;
            case NONE -> false;
        };
        return flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
