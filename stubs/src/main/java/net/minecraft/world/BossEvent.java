// Stand-in for the host's BossEvent: a boss bar's name, progress, colour, overlay and darken flag.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/**
 * Keeps no music or fog flags and has no id getter, unlike the game's BossEvent, which has both.
 */
public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }

    private final UUID id;
    private Component name;
    private float progress = 1.0F;
    private BossBarColor color;
    private final BossBarOverlay overlay;
    private boolean darkenScreen;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component m_18861_() {
        return name;
    }

    public void m_6456_(Component name) {
        this.name = name;
    }

    public float m_142717_() {
        return progress;
    }

    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public BossBarColor m_18862_() {
        return color;
    }

    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    /** Whether the bar darkens the sky. */
    public boolean m_18864_() {
        return darkenScreen;
    }

    public BossEvent m_7003_(boolean darken) {
        this.darkenScreen = darken;
        return this;
    }

    @Override
    public String toString() {
        return "BossEvent[" + id + " " + name.getString() + " " + overlay + "]";
    }
}
