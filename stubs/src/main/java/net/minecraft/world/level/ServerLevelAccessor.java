// Stand-in for the host's ServerLevelAccessor: a server-side level handed to spawn initialisation.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
