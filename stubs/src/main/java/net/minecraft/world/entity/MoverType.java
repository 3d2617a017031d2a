// Stand-in for the host's MoverType: what moves an entity (its own motion, or being pushed).
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
