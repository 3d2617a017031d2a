// Stand-in for the host's WaterAvoidingRandomStrollGoal: an idle mob now and then walks to a random spot on land nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    @Nullable private Vec3 wanted;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    /** About once every 120 ticks, without a target or rider: a standable spot within 10 blocks. */
    @Override
    public boolean m_8036_() {
        // Unlike the host, whose stroll ignores the mob's target, this stub neither starts nor
        // goes on while the mob has one.
        if (mob.m_5448_() != null || !mob.m_20197_().isEmpty() || mob.m_217043_().m_188503_(120) != 0) return false;
        wanted = randomSpot();
        return wanted != null;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_() && mob.m_5448_() == null;
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    /**
     * Unlike the host's random-position search, this only checks for a solid block under two free
     * ones.
     */
    @Nullable
    private Vec3 randomSpot() {
        Level level = mob.m_9236_();
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = (int) Math.floor(mob.m_20185_()) + mob.m_217043_().m_188503_(21) - 10;
            int z = (int) Math.floor(mob.m_20189_()) + mob.m_217043_().m_188503_(21) - 10;
            for (int y = (int) Math.floor(mob.m_20186_()) + 3; y >= (int) Math.floor(mob.m_20186_()) - 4; y--) {
                BlockPos feet = new BlockPos(x, y, z);
                BlockPos below = feet.m_7495_();
                if (solid(level, below) && !solid(level, feet) && !solid(level, feet.m_7494_())) {
                    return new Vec3(x + 0.5, y, z + 0.5);
                }
            }
        }
        return null;
    }

    private static boolean solid(Level level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }
}
