// Stand-in for the host's SoundType: a block's sound group (block sounds are not played).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_154680_ = new SoundType();

    private SoundType() {}
}
