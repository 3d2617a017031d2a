// Stand-in for the host's Rotation: a quarter-turn count about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** Clockwise seen from above: north, east, south, west. */
    private static final Direction[] RING = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /** Turns a direction; up and down are unchanged. */
    public Direction m_55954_(Direction direction) {
        for (int i = 0; i < 4; i++) {
            if (RING[i] == direction) {
                return RING[(i + ordinal()) % 4];
            }
        }
        return direction;
    }
}
