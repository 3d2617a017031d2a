// Stand-in for the host's LightTexture: packs block and sky light levels.
package net.minecraft.client.renderer;

public class LightTexture {
    /** Full brightness (block 15, sky 15). */
    public static final int FULL_BRIGHT = 15728880;

    /** Packs block and sky light (0..15) as block << 4 | sky << 20. */
    public static int m_109885_(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
