// Stand-in for the host's PathComputationType: which kind of path a pathfinding check is for.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
