// Stand-in for the host's StructureType: a kind of structure, given by the codec that reads it.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureType<S extends Structure> {
    /** The codec that reads and writes structures of this type. */
    Codec<S> m_226881_();
}
