// Stand-in for the host's LevelAccessor: a level as seen by block events.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
