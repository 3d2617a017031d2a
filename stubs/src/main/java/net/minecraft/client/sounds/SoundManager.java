// Stand-in for the host's SoundManager: plays nothing, keeps the playing instances and ticks them.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> active = new ArrayList<>();
    /** Every instance that started, in order. */
    public final List<SoundInstance> played = new ArrayList<>();

    /** Play: a silent sound starts only if it can start silent; a stopped one never. */
    public void m_120367_(SoundInstance sound) {
        if (sound.getVolume() <= 0.0F && !sound.m_7784_()) {
            return;
        }
        if (sound instanceof AbstractTickableSoundInstance t && t.m_7801_()) {
            return;
        }
        active.add(sound);
        played.add(sound);
    }

    /** Stop. */
    public void m_120399_(SoundInstance sound) {
        active.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    public List<SoundInstance> getActive() {
        return List.copyOf(active);
    }

    /** Client tick: ticks the tickable sounds and drops those that stopped; other sounds play once. */
    public void tick() {
        for (SoundInstance sound : List.copyOf(active)) {
            if (sound instanceof AbstractTickableSoundInstance t) {
                if (!t.m_7801_()) {
                    t.m_7788_();
                }
                if (t.m_7801_()) {
                    active.remove(sound);
                }
            } else {
                active.remove(sound);
            }
        }
    }

    /** Stops everything (leaving the world). */
    public void stop() {
        active.clear();
    }
}
