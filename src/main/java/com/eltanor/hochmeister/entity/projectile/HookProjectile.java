/*
 * Drives a boss-thrown hook as a three-state machine (flying, hooked, returning) that the server
 * advances each tick and clients follow. The mode and caught-entity id live in synced entity data,
 * so clients place the hook themselves from that data. On the server, the tick first checks that
 * the hook is still wanted, then dispatches on mode. The collision callbacks called from the
 * flying step switch the mode. The boss is told through onHookHit and onHookReturned, and it can
 * end the pull at any time through isPullingWithHook and getHookedId.
 */
package com.eltanor.hochmeister.entity.projectile;

import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.util.Fx;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A hook thrown by the Condotieri. It flies toward its aim point and latches onto the first living
 * entity it hits (dealing a little damage). Hitting a block or flying farther than
 * {@link #MAX_DISTANCE} from the boss sends it back to the boss's hand. It is removed when the boss
 * is gone, no longer pulling with it, or after {@link #MAX_LIFE} ticks.
 *
 * <p>The flying / hooked / returning state is synced as an int; the hooked entity's id is synced so
 * the client can keep the hook attached to it.
 */
public class HookProjectile extends Projectile implements GeoEntity {

    /**
     * These values are the int stored in DATA_MODE; the server tick treats any value other than
     * FLYING or HOOKED as RETURNING.
     */
    public static final int FLYING = 0;
    public static final int HOOKED = 1;
    public static final int RETURNING = 2;

    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.m_135353_(HookProjectile.class, EntityDataSerializers.f_135028_);
    /** Network id of the entity the hook has caught, or -1 while flying/none. */
    private static final EntityDataAccessor<Integer> DATA_HOOKED =
            SynchedEntityData.m_135353_(HookProjectile.class, EntityDataSerializers.f_135028_);

    /**
     * Compared against squared distances, so the limit is checked as 24 * 24 = 576.
     */
    private static final double MAX_DISTANCE = 24.0;
    private static final int MAX_LIFE = 120;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counted on both sides, but only the server compares it with MAX_LIFE; the hook is removed on
     * the tick where life reaches 121.
     */
    private int life;

    public HookProjectile(EntityType<? extends HookProjectile> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    public HookProjectile(Level level, CondotieriEntity owner) {
        this(ModEntities.HOOK.get(), level);
        this.m_5602_(owner);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_MODE, FLYING);
        // -1 means no entity is caught; it is only replaced when a living entity is hit.
        this.f_19804_.m_135372_(DATA_HOOKED, -1);
    }

    public int getMode() {
        return this.f_19804_.m_135370_(DATA_MODE);
    }

    private void setMode(int mode) {
        this.f_19804_.m_135381_(DATA_MODE, mode);
    }

    /** Fires the hook toward {@code aimPoint}, flying at {@code speed} blocks per tick. */
    public void shootTowards(Vec3 aimPoint, double speed) {
        // Normalising before scaling makes the velocity length equal speed whatever the aim
        // distance, e.g. aim 10 blocks away at speed 1.2 gives a 1.2-per-tick step.
        Vec3 to = aimPoint.m_82546_(this.m_20182_());
        Vec3 dir = to.m_82541_();
        this.m_20256_(dir.m_82490_(speed));
        this.m_37283_();
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    @Nullable
    public CondotieriEntity getBoss() {
        // A missing owner, or one that is not a CondotieriEntity, yields null, which the server
        // tick treats as the boss being gone.
        return this.m_19749_() instanceof CondotieriEntity boss ? boss : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Incremented before the client branch returns, so the counter advances on both sides.
        this.life++;

        CondotieriEntity boss = getBoss();
        // Clients return before the removal checks, so only the server decides when the hook is
        // discarded.
        if (this.m_9236_().m_5776_()) {
            clientTick();
            return;
        }
        if (boss == null || !boss.m_6084_() || !boss.isPullingWithHook(this) || this.life > MAX_LIFE) {
            this.m_146870_();
            return;
        }

        switch (getMode()) {
            case FLYING -> tickFlying(boss);
            case HOOKED -> tickHooked(boss);
            default -> tickReturning(boss);
        }
    }

    private void tickFlying(CondotieriEntity boss) {
        // Check for anything along this tick's motion.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
            // A changed mode means the hook has latched or rebounded, so this tick's move is
            // skipped to keep it at the hit point.
            if (getMode() != FLYING) {
                return; // hooked an entity or bounced off a block
            }
        }

        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        this.m_37283_();
        if (this.m_9236_() instanceof ServerLevel level && this.life % 2 == 0) {
            Fx.burst(level, ParticleTypes.f_123797_, this.m_20182_(), 1, 0.0, 0.0, 0.0);
        }

        // Too far from the boss: reel back empty.
        if (this.m_20280_(boss) > MAX_DISTANCE * MAX_DISTANCE) {
            setMode(RETURNING);
        }
    }

    @Override
    protected boolean m_5603_(Entity target) {
        CondotieriEntity boss = getBoss();
        // With no boss, nothing is hittable and the hook only reacts to blocks.
        return super.m_5603_(target) && boss != null && boss.canAffect(target);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        CondotieriEntity boss = getBoss();
        // A non-living entity hit leaves the mode at FLYING, so tickFlying carries on moving the
        // hook.
        if (boss == null || !(result.m_82443_() instanceof LivingEntity living)) {
            return;
        }
        // Deals 3.0 damage through a damage source that names both the hook and the boss.
        living.m_6469_(this.m_269291_().m_269299_(this, boss), 3.0F);
        this.f_19804_.m_135381_(DATA_HOOKED, living.m_19879_());
        setMode(HOOKED);
        // Zero velocity makes later m_37283_ calls return early, so the hook keeps its last facing
        // while attached.
        this.m_20256_(Vec3.f_82478_);
        boss.onHookHit(living);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        this.m_5496_(SoundEvents.f_11744_, 1.0F, 1.2F);
        if (this.m_9236_() instanceof ServerLevel level) {
            Fx.burst(level, ParticleTypes.f_123797_, result.m_82450_(), 6, 0.1, 0.1, 0.1);
        }
        setMode(RETURNING);
    }

    private void tickHooked(CondotieriEntity boss) {
        Entity hooked = this.m_9236_().m_6815_(this.f_19804_.m_135370_(DATA_HOOKED));
        // A hooked hook never returns: losing the target, or the boss now holding a different id,
        // removes it.
        if (hooked == null || !hooked.m_6084_() || boss.getHookedId() != hooked.m_19879_()) {
            this.m_146870_(); // the boss/target let go
            return;
        }
        // Sits at 60% of the target's height, e.g. 1.8 tall gives 1.08 above its feet.
        Vec3 p = hooked.m_20182_().m_82520_(0, hooked.m_20206_() * 0.6, 0);
        this.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
    }

    private void tickReturning(CondotieriEntity boss) {
        Vec3 to = boss.handPos(true).m_82546_(this.m_20182_());
        // Within 1.4 blocks of the hand counts as caught back.
        if (to.m_82553_() < 1.4) {
            boss.onHookReturned();
            this.m_5496_(SoundEvents.f_11745_, 1.0F, 1.3F);
            this.m_146870_();
            return;
        }
        // The step is capped at 1.5 blocks per tick but shrinks near the hand, e.g. 1.45 away
        // moves exactly 1.45, and the next tick falls under 1.4 and finishes.
        Vec3 v = to.m_82541_().m_82490_(Math.min(1.5, to.m_82553_()));
        this.m_20256_(v);
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        this.m_37283_();
    }

    private void clientTick() {
        // Clients copy the server's placement using the synced id and otherwise extrapolate by
        // velocity without any collision checks.
        if (getMode() == HOOKED) {
            Entity hooked = this.m_9236_().m_6815_(this.f_19804_.m_135370_(DATA_HOOKED));
            if (hooked != null) {
                Vec3 p = hooked.m_20182_().m_82520_(0, hooked.m_20206_() * 0.6, 0);
                this.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
            }
        } else {
            Vec3 v = this.m_20184_();
            this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // Compares against 96 * 96 = 9216.
        return distance < 96.0 * 96.0;
    }

    protected void m_37283_() {
        Vec3 v = this.m_20184_();
        // Near-zero motion is skipped so the angles are never taken from a zero vector and the
        // last facing is kept.
        if (v.m_82556_() < 1.0E-6) {
            return;
        }
        this.m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * 57.2957763671875));
        this.m_146926_((float) (Mth.m_14136_(v.f_82480_, v.m_165924_()) * 57.2957763671875));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animations to drive.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
