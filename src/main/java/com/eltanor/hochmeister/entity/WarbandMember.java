package com.eltanor.hochmeister.entity;

import net.minecraft.world.entity.Entity;

/**
 * Marca de las entidades de las Warbands.
 */
public interface WarbandMember {
    /** true si las dos entidades pertenecen a las Warbands. */
    static boolean sameFaction(Entity a, Entity b) {
        // Both entities must implement the interface. A null argument gives false, because
        // instanceof is false for null.
        return a instanceof WarbandMember && b instanceof WarbandMember;
    }
}
