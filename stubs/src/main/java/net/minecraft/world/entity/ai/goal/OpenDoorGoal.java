// Stand-in for the host's OpenDoorGoal: lets a mob open the doors on its way.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) {}

    /** The stand-in's blocks include no doors, so there is never one to open. */
    @Override
    public boolean m_8036_() {
        return false;
    }
}
