// Stand-in for the host's FloatGoal: keeps a mob swimming up in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        m_7021_(EnumSet.of(Flag.JUMP));
    }

    /** The stand-in's levels hold no fluids, so there is never anything to float in. */
    @Override
    public boolean m_8036_() {
        return false;
    }
}
