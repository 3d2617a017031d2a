package com.eltanor.hochmeister.entity.rodelero;

import com.eltanor.hochmeister.entity.boss.CondotieriEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * While a Rodelero has no target of its own and its Condotieri is fighting, a Rodelero that has
 * strayed too far walks back toward its commander.
 */
public class ProtectCommanderGoal extends Goal {

    /** Start walking back once the Rodelero is farther than this (blocks)… */
    private static final double FAR = 8.0;
    /** …and stop once it is back within this distance of the commander. */
    private static final double NEAR = 4.0;

    private final RodeleroEntity mob;
    private int repath;

    public ProtectCommanderGoal(RodeleroEntity mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        CondotieriEntity commander = mob.getCommander();
        // Two thresholds keep it from toggling at one boundary: it starts beyond 8 blocks and
        // stops within 4.
        return mob.m_5448_() == null
                && commander != null
                && commander.isFighting()
                // Already close enough — leave the AI alone.
                && mob.m_20280_(commander) > FAR * FAR;
    }

    @Override
    public boolean m_8045_() {
        CondotieriEntity commander = mob.getCommander();
        // Unlike starting, continuing does not require the commander to be fighting, so a walk
        // back always finishes.
        return mob.m_5448_() == null
                && commander != null
                && mob.m_20280_(commander) > NEAR * NEAR;
    }

    @Override
    public void m_8056_() {
        repath = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        CondotieriEntity commander = mob.getCommander();
        if (commander == null) {
            return;
        }
        // repath starts at 0, so the first tick paths at once, then every 10 ticks.
        if (--repath <= 0) {
            repath = 10;
            mob.m_21573_().m_5624_(commander, 1.1);
        }
    }
}
