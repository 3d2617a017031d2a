// Stand-in for the host's HurtByTargetGoal: a mob targets whoever last hurt it (except the kinds it ignores) and can call others to help.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertOthers;
    private Class<?>[] alertTypes = new Class<?>[0];
    private int timestamp;

    /** Hurt from an entity of one of these kinds sets no target. */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    /** Also alerts nearby mobs of its own class and of these classes that have no target yet. */
    public HurtByTargetGoal m_26044_(Class<?>... types) {
        this.alertOthers = true;
        this.alertTypes = types;
        return this;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        if (attacker == null || mob.m_21213_() == timestamp) return false;
        for (Class<?> c : toIgnoreDamage) {
            if (c.isInstance(attacker)) return false;
        }
        return canAttack(attacker, false);
    }

    @Override
    public void m_8056_() {
        targetMob = mob.m_21188_();
        mob.m_6710_(targetMob);
        timestamp = mob.m_21213_();
        if (alertOthers) alertOthers();
        super.m_8056_();
    }

    private void alertOthers() {
        double range = followDistance();
        for (Mob other : mob.m_9236_().m_6443_(Mob.class, mob.m_20191_().m_82377_(range, 10.0, range), m -> m != mob)) {
            if (other.m_5448_() != null || targetMob == null || other.m_7307_(targetMob)) continue;
            boolean kin = other.getClass() == mob.getClass();
            for (Class<?> c : alertTypes) kin |= c.isInstance(other);
            if (kin) other.m_6710_(targetMob);
        }
    }
}
