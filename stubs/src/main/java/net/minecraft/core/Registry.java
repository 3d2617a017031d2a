// Stand-in for the host's Registry: only a type that registry keys name.
package net.minecraft.core;

public interface Registry<T> {
}
