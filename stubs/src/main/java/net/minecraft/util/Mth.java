// Stand-in for the host's Mth: the math helpers the mod uses.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int m_14045_(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    /** Sine of radians. */
    public static float m_14031_(float rad) {
        return (float) Math.sin(rad);
    }

    /** Cosine of radians. */
    public static float m_14089_(float rad) {
        return (float) Math.cos(rad);
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** Inverse square root: 1 / sqrt(v). */
    public static float m_264536_(float v) {
        return (float) (1.0 / Math.sqrt(v));
    }

    /** a + (b - a) * t. */
    public static double m_14139_(double t, double a, double b) {
        return a + t * (b - a);
    }

    public static float m_14179_(float t, float a, float b) {
        return a + t * (b - a);
    }

    /** Blends two angles in degrees the short way round. */
    public static float m_14189_(float t, float a, float b) {
        float d = (b - a) % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return a + t * d;
    }
}
