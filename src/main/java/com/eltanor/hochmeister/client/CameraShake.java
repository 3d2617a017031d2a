package com.eltanor.hochmeister.client;

import net.minecraft.util.RandomSource;

/** Sacudida de camara con decaimiento, disparada desde el servidor. */
public final class CameraShake {
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private static float strength;
    private static int ticksLeft;
    private static int totalTicks;

    private CameraShake() {
    }

    /** Arranca (o refuerza) la sacudida: solo se sustituye si la nueva es al menos igual de fuerte. */
    public static void start(float newStrength, int duration) {
        // A weaker shake is ignored while the current one is still at least as strong as it.
        if (newStrength >= currentStrength()) {
            strength = newStrength;
            ticksLeft = duration;
            // Never below 1, so the divisor in currentStrength stays positive.
            totalTicks = Math.max(1, duration);
        }
    }

    public static void tick() {
        if (ticksLeft > 0) {
            ticksLeft--;
        }
    }

    public static float currentStrength() {
        // Linear decay. For example, strength 2 over 20 ticks gives 1.0 with 10 ticks left.
        return ticksLeft <= 0 ? 0f : strength * ticksLeft / totalTicks;
    }

    /** Offset aleatorio de la camara, o null si no hay sacudida. */
    public static float[] offset() {
        float s = currentStrength();
        if (s <= 0f) {
            return null;
        }
        // Each axis gets an offset in [-amp, amp). A strength of 1 moves the camera up to 2.5
        // either way.
        float amp = 2.5f * s;
        return new float[] {
                (RANDOM.m_188501_() - 0.5f) * 2f * amp,
                (RANDOM.m_188501_() - 0.5f) * 2f * amp
        };
    }
}
