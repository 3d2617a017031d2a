// Stand-in for the host's AbstractTickableSoundInstance: a sound ticked by the sound manager until it stops.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    /** Tick, once a client tick while it plays. */
    public abstract void m_7788_();

    /** Is stopped. */
    public boolean m_7801_() {
        return stopped;
    }

    /** Stops the sound. */
    protected final void m_119609_() {
        stopped = true;
    }
}
