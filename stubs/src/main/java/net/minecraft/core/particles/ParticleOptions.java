// Stand-in for the host's ParticleOptions: what a particle is; the level only records it.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
