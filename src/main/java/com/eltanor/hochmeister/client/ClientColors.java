package com.eltanor.hochmeister.client;

/** Colores ARGB para dibujar en pantalla. */
public final class ClientColors {
    private ClientColors() {
    }

    /**
     * Packs alpha (0..255, clamped) over a 24-bit colour: argb(128, 0xE8EEFF) = 0x80E8EEFF. Any
     * alpha bits already in rgb are dropped.
     */
    public static int argb(int alpha, int rgb) {
        return Math.max(0, Math.min(255, alpha)) << 24 | (rgb & 0xFFFFFF);
    }
}
