// Stand-in for the host's LightLayer: which light a brightness query reads.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
