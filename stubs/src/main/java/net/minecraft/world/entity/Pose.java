// Stand-in for the host's Pose: an entity's body pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
