// Stand-in for the host's MobSpawnType: why a mob is being spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    STRUCTURE,
    MOB_SUMMONED,
    SPAWN_EGG,
    COMMAND
}
