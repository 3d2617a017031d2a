// Stand-in for the host's Goal: one behaviour of a mob, with the control flags it needs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    /** The controls a goal takes; two running goals never share one. */
    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal should start now. */
    public abstract boolean m_8036_();

    /** Whether a running goal should go on; by default while it still could start. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** Whether a goal with a better priority may take over its flags. */
    public boolean m_6767_() {
        return true;
    }

    public void m_8056_() {}

    public void m_8041_() {}

    /** Whether it needs its tick every game tick (the stand-in ticks every running goal every tick). */
    public boolean m_183429_() {
        return false;
    }

    public void m_8037_() {}

    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    EnumSet<Flag> m_7684_() {
        return flags;
    }
}
