// Stand-in for the host's RandomSource: a source of random numbers.
package net.minecraft.util;

import java.util.Random;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    /** Double in [0, 1). */
    double m_188500_();

    /** Float in [0, 1). */
    float m_188501_();

    /** Int in [0, bound). */
    int m_188503_(int bound);

    /** A new source with a random seed. */
    static RandomSource m_216327_() {
        return new LegacyRandomSource(new Random().nextLong());
    }
}
