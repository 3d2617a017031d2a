package com.eltanor.hochmeister.entity.rodelero;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Melee combat for the Rodelero: it chases its target and, once in reach, stands still and starts
 * an attack through {@link RodeleroEntity#startAttack} when one is allowed. Movement stops while an
 * attack is in progress.
 */
public class RodeleroCombatGoal extends Goal {

    private static final double ATTACK_RANGE = 2.6;

    private final RodeleroEntity mob;
    private int repath;

    public RodeleroCombatGoal(RodeleroEntity mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && mob.m_6779_(target);
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        repath = 0;
        mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        mob.m_21561_(false);
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            return;
        }
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Distance to roughly the near edge of the target: 3.0 between centres with width 0.6
        // gives 2.7.
        double dist = mob.m_20270_(target) - target.m_20205_() * 0.5;

        // Checked before range, so the mob stays put mid-swing even if the target steps away.
        if (mob.isActing()) {
            mob.m_21573_().m_26573_(); // hold still for the duration of the swing
            return;
        }

        // Close in a little inside the attack range before swinging.
        if (dist > ATTACK_RANGE - 0.3) {
            // Close the gap toward the target.
            if (--repath <= 0) {
                // repath starts at 0, so chasing begins on the first tick. Later repaths use a
                // randomized interval.
                repath = 8 + mob.m_217043_().m_188503_(5);
                // Moves faster while more than 6 blocks away.
                double speed = dist > 6.0 ? 1.15 : 0.95;
                mob.m_21573_().m_5624_(target, speed);
            }
        } else {
            // In range: stand still and strike when an attack can start and the target is visible.
            mob.m_21573_().m_26573_();
            if (mob.canStartAttack() && mob.m_142582_(target)) {
                mob.startAttack(target);
            }
        }
    }
}
