// Stand-in for the host's NearestAttackableTargetGoal: about every 10 ticks a mob picks the nearest attackable entity of a kind as its target.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        double range = followDistance();
        targetMob = null;
        double best = Double.MAX_VALUE;
        // The area is searched with the plain follow range, while the library's targeting
        // conditions shrink it for invisible or sneaking targets.
        for (T e : mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0, range), e -> canAttack(e, mustSee))) {
            double d = e.m_20280_(mob);
            if (d < best) {
                best = d;
                targetMob = e;
            }
        }
        return targetMob != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(targetMob);
        super.m_8056_();
    }
}
