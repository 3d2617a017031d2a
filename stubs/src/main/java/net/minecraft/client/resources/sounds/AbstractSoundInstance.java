// Stand-in for the host's AbstractSoundInstance: the sound's settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final SoundSource source;
    protected final RandomSource random;
    /** Volume. */
    protected float f_119573_ = 1.0F;
    /** Looping. */
    protected boolean f_119578_;
    /** Delay in ticks before it starts. */
    protected int f_119579_;
    /** Attenuation. */
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    /** Relative: placed at the listener (2D). */
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    @Override
    public SoundEvent getSoundEvent() {
        return sound;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    /**
     * Returns the field as set, unlike the game, which multiplies it by a value sampled from the
     * sound's definition.
     */
    @Override
    public float getVolume() {
        return f_119573_;
    }

    public boolean isLooping() {
        return f_119578_;
    }
}
