// Stand-in for the host's ProjectileUtil: what a projectile's motion this tick runs into (a block, then the nearest entity before it).
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The hit along the projectile's motion: the first block on the way, or an entity before it. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Level level = projectile.m_9236_();
        Vec3 motion = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        AABB sweep = projectile.m_20191_().m_82363_(motion.f_82479_, motion.f_82480_, motion.f_82481_).m_82400_(1.0);
        EntityHitResult entityHit = entityHit(level, projectile, from, to, sweep, canHit);
        return entityHit != null ? entityHit : hit;
    }

    /** The nearest entity in the box (grown by 0.3) whose box the segment from-to crosses. */
    @Nullable
    private static EntityHitResult entityHit(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> canHit) {
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : level.m_6443_(Entity.class, area, e -> e != projectile && canHit.test(e))) {
            AABB box = e.m_20191_().m_82400_(0.3);
            Vec3 at = clip(box, from, to);
            if (at == null) continue;
            double d = from.m_82557_(at);
            if (d < bestDist) {
                best = e;
                bestAt = at;
                bestDist = d;
            }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }

    /** Where the segment enters the box (from itself when it starts inside), or null if it misses. */
    @Nullable
    private static Vec3 clip(AABB box, Vec3 from, Vec3 to) {
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double[] a = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - a[0], to.f_82480_ - a[1], to.f_82481_ - a[2]};
        double enter = 0.0, exit = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (a[i] < min[i] || a[i] > max[i]) return null;
                continue;
            }
            double t1 = (min[i] - a[i]) / d[i];
            double t2 = (max[i] - a[i]) / d[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit) return null;
        }
        return new Vec3(a[0] + d[0] * enter, a[1] + d[1] * enter, a[2] + d[2] * enter);
    }
}
