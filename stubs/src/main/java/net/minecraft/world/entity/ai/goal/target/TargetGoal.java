// Stand-in for the host's TargetGoal: keeps a mob's target while it stays attackable, in range and (if required) in sight.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

public abstract class TargetGoal extends Goal {
    /** Ticks a target may stay out of sight before it is dropped. */
    private static final int UNSEEN_MEMORY = 60;

    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable protected LivingEntity targetMob;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** The follow range attribute (16 blocks without one). */
    protected double followDistance() {
        AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
        return range != null ? range.m_22135_() : 16.0;
    }

    /** Whether the entity may be this mob's target: attackable, not an ally, in range, in sight if asked. */
    protected boolean canAttack(@Nullable LivingEntity target, boolean needSight) {
        if (target == null || target == mob || !mob.m_6779_(target) || mob.m_7307_(target)) return false;
        double range = followDistance();
        if (mob.m_20280_(target) > range * range) return false;
        return !needSight || mob.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_() != null ? mob.m_5448_() : targetMob;
        if (target == null || !mob.m_6779_(target) || mob.m_7307_(target)) return false;
        double range = followDistance();
        if (mob.m_20280_(target) > range * range) return false;
        if (mustSee) {
            if (mob.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > UNSEEN_MEMORY) return false;
        }
        mob.m_6710_(target);
        return true;
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
        targetMob = null;
    }
}
