/*
 * Holds the deferred register for the mod's structure types and its single entry, the castle type.
 */
package com.eltanor.hochmeister.worldgen.structure;

import com.eltanor.hochmeister.HochmeisterMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModStructures {

    private ModStructures() {}

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, HochmeisterMod.MOD_ID);

    /**
     * The outer lambda is the registry supplier; the inner one is the StructureType itself, whose
     * only job is returning the castle's codec.
     */
    public static final RegistryObject<StructureType<WarbandsCastleStructure>> WARBANDS_CASTLE =
            STRUCTURE_TYPES.register("warbands_castle", () -> () -> WarbandsCastleStructure.CODEC);
}
