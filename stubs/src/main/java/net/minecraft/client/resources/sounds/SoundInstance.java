// Stand-in for the host's SoundInstance: a sound queued to the sound manager.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    SoundEvent getSoundEvent();

    SoundSource getSource();

    float getVolume();

    /** Can start silent: played even when its volume is 0. */
    default boolean m_7784_() {
        return false;
    }

    enum Attenuation {
        NONE,
        LINEAR
    }
}
