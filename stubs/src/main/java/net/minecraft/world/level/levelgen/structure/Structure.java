// Stand-in for the host's Structure: a generated structure with its settings; finds where it starts in a chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;

import com.google.gson.JsonElement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public abstract class Structure {
    /**
     * Where and when the structure generates, as read from its data file: the biomes (an id or
     * tag), spawn overrides, generation step and terrain adaptation.
     */
    public record StructureSettings(JsonElement biomes, JsonElement spawnOverrides, String step,
            String terrainAdaptation) {}

    /** What generation knows at a candidate chunk: the world seed and the chunk. */
    public record GenerationContext(long f_226627_, ChunkPos f_226628_) {}

    /** A found start: the structure begins at a position. */
    public static final class GenerationStub {
        private final BlockPos position;

        public GenerationStub(BlockPos position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return "GenerationStub[" + position + "]";
        }
    }

    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public JsonElement m_226559_() {
        return settings.biomes();
    }

    public JsonElement m_226612_() {
        return settings.spawnOverrides();
    }

    public String m_226619_() {
        return settings.step();
    }

    public String m_226620_() {
        return settings.terrainAdaptation();
    }

    /** Where the structure starts in the context's chunk, or empty when it does not generate there. */
    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** The start, if the structure generates at this candidate (every biome is valid in the stand-in). */
    public Optional<GenerationStub> m_262864_(GenerationContext context) {
        return m_214086_(context);
    }

    /** The structure's type. */
    public abstract StructureType<?> m_213658_();
}
