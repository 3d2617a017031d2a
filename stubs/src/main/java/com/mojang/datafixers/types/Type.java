// Stand-in for the host's DataFixerUpper Type: only named by BlockEntityType.Builder, never used.
package com.mojang.datafixers.types;

public interface Type<A> {
}
