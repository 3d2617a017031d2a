// Stand-in for the host's LegacyRandomSource: a seeded random source that can be reseeded.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
    private final Random random;

    public LegacyRandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** Restarts the sequence from a seed. */
    public void m_188584_(long seed) {
        random.setSeed(seed);
    }

    /** Next long. */
    public long m_188505_() {
        return random.nextLong();
    }

    @Override
    public double m_188500_() {
        return random.nextDouble();
    }

    @Override
    public float m_188501_() {
        return random.nextFloat();
    }

    @Override
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}
