package com.eltanor.hochmeister.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.eltanor.hochmeister.config.WarbandsConfig;

import java.util.Optional;

import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * Castello come Structure con Codec proprio che delega a una {@link JigsawStructure}.
 *
 * <p>Aggiunge un tiro {@link WarbandsConfig#CASTLE_SPAWN_CHANCE}: se la chance è sotto 1.0,
 * ogni posizione candidata genera il castello solo con quella probabilità.
 */
public class WarbandsCastleStructure extends Structure {

    /**
     * Only the wrapped jigsaw is encoded, so any field added to this class is lost on a codec
     * round trip.
     */
    public static final Codec<WarbandsCastleStructure> CODEC =
            jigsawMapCodec().xmap(WarbandsCastleStructure::new, s -> s.jigsaw).codec();

    private final JigsawStructure jigsaw;

    public WarbandsCastleStructure(JigsawStructure jigsaw) {
        super(new Structure.StructureSettings(jigsaw.m_226559_(), jigsaw.m_226612_(),
                jigsaw.m_226619_(), jigsaw.m_226620_()));
        this.jigsaw = jigsaw;
    }

    // JigsawStructure.f_227604_ è un Codec che incapsula un MapCodec: se ne estrae il MapCodec
    // per poterlo mappare e riconvertire con .codec() in WarbandsCastleStructure.CODEC.
    private static MapCodec<JigsawStructure> jigsawMapCodec() {
        // If the codec is not a MapCodecCodec, the cast throws ClassCastException while CODEC is
        // being initialized.
        return ((MapCodec.MapCodecCodec<JigsawStructure>) JigsawStructure.f_227604_).codec();
    }

    @Override
    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        double chance = WarbandsConfig.readDouble(WarbandsConfig.CASTLE_SPAWN_CHANCE);
        if (chance < 1.0) {
            // Reseeding from the context value and the chunk coordinates makes the roll depend
            // only on position. With chance 0.3, a draw of 0.42 rejects the candidate and 0.17
            // keeps it.
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
            random.m_190068_(context.f_226627_() ^ 0x5741524241L,
                    context.f_226628_().f_45578_, context.f_226628_().f_45579_);
            if (random.m_188500_() >= chance) {
                return Optional.empty();
            }
        }
        return jigsaw.m_262864_(context);
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.WARBANDS_CASTLE.get();
    }
}
