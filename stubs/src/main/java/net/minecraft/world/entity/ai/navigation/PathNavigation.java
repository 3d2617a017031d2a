// Stand-in for the host's PathNavigation: a straight-line walk to a point or an entity's position.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class PathNavigation {
    /** Ticks without progress after which the walk is given up. */
    private static final int STUCK_TICKS = 60;

    protected final Mob mob;
    protected final Level level;
    @Nullable private Vec3 target;
    private double speedModifier;
    private Vec3 lastProgressPos = Vec3.f_82478_;
    private int ticksWithoutProgress;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Walks to where the entity stands now; true when a walk started. */
    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        this.lastProgressPos = mob.m_20182_();
        this.ticksWithoutProgress = 0;
        return true;
    }

    public void m_26573_() {
        target = null;
    }

    public boolean m_26571_() {
        return target == null;
    }

    /**
     * Steers the move control at the target; the walk ends once the mob stands within reach of it
     * (half its width, at least 0.5 blocks, and within a block of height) or makes no progress.
     */
    public void m_7638_() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_();
        double dz = target.f_82481_ - mob.m_20189_();
        double reach = Math.max(0.5, mob.m_20205_() / 2.0);
        if (dx * dx + dz * dz < reach * reach && Math.abs(target.f_82480_ - mob.m_20186_()) < 1.0) {
            m_26573_();
            return;
        }
        if (mob.m_20182_().m_82557_(lastProgressPos) > 0.25) {
            lastProgressPos = mob.m_20182_();
            ticksWithoutProgress = 0;
        } else if (++ticksWithoutProgress > STUCK_TICKS) {
            m_26573_();
            return;
        }
        mob.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, speedModifier);
    }
}
