// Stand-in for the host's WorldgenRandom: a random source for world generation, reseeded per chunk.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final LegacyRandomSource source;

    /** Draws from the given source, which must be a LegacyRandomSource so it can be reseeded. */
    public WorldgenRandom(RandomSource source) {
        this.source = (LegacyRandomSource) source;
    }

    /**
     * Reseeds from a seed and a chunk's coordinates, so the draws that follow depend only on
     * those three numbers.
     */
    public void m_190068_(long seed, int chunkX, int chunkZ) {
        source.m_188584_(seed);
        long a = source.m_188505_() | 1L;
        long b = source.m_188505_() | 1L;
        source.m_188584_((long) chunkX * a ^ (long) chunkZ * b ^ seed);
    }

    @Override
    public double m_188500_() {
        return source.m_188500_();
    }

    @Override
    public float m_188501_() {
        return source.m_188501_();
    }

    @Override
    public int m_188503_(int bound) {
        return source.m_188503_(bound);
    }
}
