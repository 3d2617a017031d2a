/*
 * Defines a hostile warband mob that fights with timed thrust and bash actions and shrugs off
 * frontal hits with a shield. Each server tick counts down the cooldowns, refreshes the nearest
 * living CondotieriEntity every 40 ticks, and advances any running action. canStartAttack and
 * startAttack let a goal begin an action; tickAction then lands the hit at a fixed tick through
 * hitTarget, and endAction sets the next cooldown. Incoming damage is either reduced by the
 * frontal block check or turned into a guard break that pauses attacks. The captain flag is synced
 * entity data; setting it or finishing spawn reruns applyStats, and it is saved together with the
 * optional commander id.
 */
package com.eltanor.hochmeister.entity.rodelero;

import com.eltanor.hochmeister.config.WarbandsConfig;
import com.eltanor.hochmeister.entity.WarbandMember;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.registry.ModSounds;
import com.eltanor.hochmeister.util.Fx;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RodeleroEntity extends Monster implements GeoEntity, WarbandMember {

    /**
     * Synced boolean with a default of false, registered in m_8097_. Changing it alone leaves the
     * attributes as they were, so setCaptain and m_6518_ both follow it with applyStats.
     */
    private static final EntityDataAccessor<Boolean> DATA_CAPTAIN =
            SynchedEntityData.m_135353_(RodeleroEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Action lengths and hit ticks are counted in server ticks. A thrust resolves on tick 6 and
     * ends on tick 12; a bash resolves on tick 8 and ends on tick 16.
     */
    public static final int THRUST_LENGTH = 12;
    public static final int THRUST_HIT = 6;
    public static final int BASH_LENGTH = 16;
    public static final int BASH_HIT = 8;
    /**
     * canStartAttack only refuses while guardBrokenTicks is at least 20, so attacks can resume
     * after the first 20 ticks of a break, while canBlock stays false for all 40.
     */
    private static final int GUARD_BREAK_TICKS = 40;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private static final int ACTION_NONE = 0;
    private static final int ACTION_THRUST = 1;
    private static final int ACTION_BASH = 2;

    /**
     * action holds one of the ACTION_ constants. actionTicks counts up from the 0 that startAttack
     * sets.
     */
    private int action = ACTION_NONE;
    private int actionTicks;
    private int attackCooldown;
    /**
     * Starting at 40 keeps a newly created mob from bashing during its first 40 ticks.
     */
    private int bashCooldown = 40;
    private int guardBrokenTicks;

    @Nullable private UUID commanderId;
    @Nullable private CondotieriEntity commander;
    /**
     * Starts at 0, so the first tick runs a commander search at once.
     */
    private int commanderSearch;

    public RodeleroEntity(EntityType<? extends RodeleroEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
        if (this.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Health, damage and armor are overwritten whenever applyStats runs.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.25D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CAPTAIN, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new RodeleroCombatGoal(this));
        this.f_21345_.m_25352_(3, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(4, new ProtectCommanderGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // The classes passed to HurtByTargetGoal are not chosen as retaliation targets, so damage
        // from fellow Rodeleros or a Condotieri never makes this mob turn on them.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, RodeleroEntity.class, CondotieriEntity.class).m_26044_(RodeleroEntity.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, AbstractIllager.class, true));
    }

    @Override
    public boolean m_7307_(Entity other) {
        // Every WarbandMember counts as an ally here, with no faction check, unlike sameFaction in
        // m_6469_.
        if (other instanceof WarbandMember) return true;
        return super.m_7307_(other);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Keeps the targeting goals and hitTarget's recheck from ever choosing another
        // WarbandMember.
        if (target instanceof WarbandMember) return false;
        return super.m_6779_(target);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.attackCooldown > 0) this.attackCooldown--;
        if (this.bashCooldown > 0) this.bashCooldown--;
        if (this.guardBrokenTicks > 0) this.guardBrokenTicks--;

        // The pre-decrement gives a search on the first tick and then one every 40 ticks. Between
        // searches the cached commander may die, which is why getCommander checks it again.
        if (--this.commanderSearch <= 0) {
            this.commanderSearch = 40;
            this.commander = findCommander();
        }

        if (this.action != ACTION_NONE) {
            tickAction();
        }
    }

    @Nullable
    private CondotieriEntity findCommander() {
        // Looks in the bounding box grown by 24 blocks and keeps the candidate with the smallest
        // m_20280_ value. On a tie the first one listed is kept. An empty list returns null.
        List<CondotieriEntity> list = this.m_9236_().m_6443_(CondotieriEntity.class,
                this.m_20191_().m_82400_(24.0D), Entity::m_6084_);
        CondotieriEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (CondotieriEntity c : list) {
            double d = c.m_20280_(this);
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        return best;
    }

    @Nullable
    public CondotieriEntity getCommander() {
        return commander != null && commander.m_6084_() ? commander : null;
    }

    public boolean canStartAttack() {
        // Example: a break sets 40 ticks, and after 21 ticks the count is 19, so attacks become
        // possible again.
        return this.action == ACTION_NONE && this.attackCooldown <= 0 && this.guardBrokenTicks < 20;
    }

    public boolean isActing() {
        return this.action != ACTION_NONE;
    }

    public void startAttack(LivingEntity target) {
        boolean shielded = target.m_21254_();
        // A bash needs an expired bash cooldown plus either a shielded target or a 30% roll; in
        // every other case the mob thrusts. The bash pitch falls between 0.9 and 1.1, and the
        // thrust pitch between 1.0 and 1.2.
        if (this.bashCooldown <= 0 && (shielded || this.f_19796_.m_188501_() < 0.3F)) {
            this.action = ACTION_BASH;
            this.bashCooldown = 70;
            this.triggerAnim("action", "shield_bash");
            this.m_5496_(ModSounds.RODELERO_BASH.get(), 1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
        } else {
            this.action = ACTION_THRUST;
            this.triggerAnim("action", "attack_thrust");
            this.m_5496_(ModSounds.RODELERO_THRUST.get(), 1.0F, 1.0F + this.f_19796_.m_188501_() * 0.2F);
        }
        // tickAction increments before it checks, so the first processed tick is 1, and the hit
        // ticks are reached exactly once.
        this.actionTicks = 0;
    }

    private void tickAction() {
        this.actionTicks++;
        LivingEntity target = this.m_5448_();
        if (target != null) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        if (this.action == ACTION_THRUST) {
            // The equality test makes the hit fire a single time. If there is no target on that
            // tick, the hit is skipped, but the action still runs to its full length.
            if (this.actionTicks == THRUST_HIT && target != null) {
                hitTarget(target, false);
            }
            if (this.actionTicks >= THRUST_LENGTH) {
                // Thrust recovery is 14 ticks plus a random bonus from m_188503_(8). Bash recovery
                // is a fixed 18.
                endAction(14 + this.f_19796_.m_188503_(8));
            }
        } else if (this.action == ACTION_BASH) {
            if (this.actionTicks == BASH_HIT && target != null) {
                hitTarget(target, true);
            }
            if (this.actionTicks >= BASH_LENGTH) {
                endAction(18);
            }
        }
    }

    private void endAction(int cooldown) {
        this.action = ACTION_NONE;
        this.attackCooldown = cooldown;
    }

    private void hitTarget(LivingEntity target, boolean bash) {
        // Reach is measured horizontally from centre to centre. Example: a target 0.6 wide gives
        // 3.3 for a thrust and 2.7 for a bash. The vertical gap may be at most 2.5.
        double reach = (bash ? 2.4D : 3.0D) + target.m_20205_() * 0.5D;
        Vec3 to = target.m_20182_().m_82546_(this.m_20182_());
        Vec3 dir = new Vec3(to.f_82479_, 0.0D, to.f_82481_);
        if (dir.m_82553_() > reach || Math.abs(to.f_82480_) > 2.5D) return;
        // Targeting rules are checked again at the moment of impact, so a target that has become
        // invalid during the wind-up takes no hit.
        if (!this.m_6779_(target)) return;

        // When the two centres overlap horizontally, the facing vector is used so that normalising
        // never divides by zero. forward() has unit length, so a dot of 0.35 means the target must
        // lie within about 69.5 degrees of the body's facing.
        dir = dir.m_82556_() < 0.0001D ? forward() : dir.m_82541_();
        if (dir.m_82526_(forward()) < 0.35D) return;

        Level level = this.m_9236_();
        // Damage and particles run only on the server, so the client returns here.
        if (!(level instanceof ServerLevel server)) return;

        if (bash) {
            // A player who passes the same m_21254_ check that chose the bash gets extra handling
            // of their held item before the damage is applied.
            if (target instanceof Player player && player.m_21254_()) {
                player.m_36335_().m_41524_(player.m_21211_().m_41720_(), 100);
                player.m_5810_();
                server.m_7605_(player, (byte) 30);
            }
            // A bash deals 60% of the damage attribute; with a damage value of 6 it deals 3.6.
            float damage = (float) this.m_21133_(Attributes.f_22281_) * 0.6F;
            if (target.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                // Resist is clamped to the 0 to 1 range before it scales the push. With resist
                // 0.25 the horizontal push is 1.1 × 0.75 = 0.825 along dir and the lift is 0.225.
                // The push and slow are only applied if the target actually took the damage.
                double resist = Mth.m_14008_(target.m_21133_(Attributes.f_22278_), 0.0D, 1.0D);
                target.m_5997_(dir.f_82479_ * 1.1D * (1.0D - resist), 0.3D * (1.0D - resist), dir.f_82481_ * 1.1D * (1.0D - resist));
                target.f_19864_ = true;
                target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 30, 0), this);
                this.m_5496_(SoundEvents.f_12346_, 1.0F, 0.7F);
                Fx.burst(server, ParticleTypes.f_123797_,
                        target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.6D, 0.0D), 8, 0.3D, 0.3D, 0.2D);
            }
        } else {
            this.m_6674_(InteractionHand.MAIN_HAND);
            // The thrust goes through the standard m_7327_ melee path at full attribute damage,
            // and the particles appear only when that call reports a hit.
            if (this.m_7327_(target)) {
                Fx.burst(server, ParticleTypes.f_123797_,
                        target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.7D, 0.0D), 5, 0.2D, 0.2D, 0.2D);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Blocking runs only on the server; on the client the call is passed to super unchanged.
        if (this.m_9236_().m_5776_()) return super.m_6469_(source, amount);

        Entity attacker = source.m_7639_();
        // Returning false means a same-faction attacker deals no damage at all.
        if (attacker != null && WarbandMember.sameFaction(this, attacker)) return false;

        Vec3 from = source.m_7270_();
        // Blocking needs a source position and skips damage carrying either of the two tags.
        if (from != null && !source.m_269533_(DamageTypeTags.f_276146_) && !source.m_269533_(DamageTypeTags.f_268490_)) {
            Vec3 to = from.m_82546_(this.m_20182_());
            Vec3 dir = new Vec3(to.f_82479_, 0.0D, to.f_82481_);
            if (dir.m_82556_() > 0.0001D) {
                // A dot above 0.25 puts the source within about 75.5 degrees of the facing. The
                // hit counts as melee only when the direct entity is also the causing entity.
                double dot = dir.m_82541_().m_82526_(forward());
                boolean melee = attacker != null && source.m_7640_() == attacker;
                boolean axe = melee && attacker instanceof LivingEntity living
                        && living.m_21205_().m_41720_() instanceof AxeItem;

                // Axe melee hits are never blocked, whatever their angle.
                if (dot > 0.25D && !axe && canBlock()) {
                    // Example: with a reduction of 0.6, a 10-damage hit becomes 4. The reduced
                    // amount still goes to super below.
                    amount *= (float) (1.0D - WarbandsConfig.readDouble(WarbandsConfig.SHIELD_BLOCK_REDUCTION));
                    this.m_5496_(SoundEvents.f_12346_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
                    this.triggerAnim("action", "block");
                    if (this.m_9236_() instanceof ServerLevel server) {
                        Fx.burst(server, ParticleTypes.f_175830_,
                                this.m_20182_().m_82549_(forward().m_82490_(0.6D)).m_82520_(0.0D, 1.2D, 0.0D),
                                6, 0.2D, 0.2D, 0.15D);
                    }
                } else if (axe || (melee && dot < -0.3D)) {
                    breakGuard();
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    private boolean canBlock() {
        // The mob cannot block during a bash, while its guard is broken, or while m_21224_ is
        // true.
        return this.action != ACTION_BASH && this.guardBrokenTicks <= 0 && !this.m_21224_();
    }

    private void breakGuard() {
        // An active break is never extended, so repeated axe hits cannot chain guard breaks.
        if (this.guardBrokenTicks > 0) return;
        this.guardBrokenTicks = GUARD_BREAK_TICKS;
        // The running action is cut off without endAction, and attackCooldown is raised to at
        // least 25, while a longer existing cooldown is kept.
        this.action = ACTION_NONE;
        this.attackCooldown = Math.max(this.attackCooldown, 25);
        this.m_5496_(SoundEvents.f_12347_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.3F);
        this.triggerAnim("action", "guard_break");
        this.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25, 2, false, false));
    }

    public boolean isGuardBroken() {
        return this.guardBrokenTicks > 0;
    }

    private Vec3 forward() {
        // Converts body yaw from degrees to radians and builds a horizontal unit vector. Yaw 0
        // gives (0, 0, 1), and yaw 90 gives (-1, 0, 0).
        float yawRad = this.f_20883_ * ((float) Math.PI / 180F);
        return new Vec3(-Mth.m_14031_(yawRad), 0.0D, Mth.m_14089_(yawRad));
    }

    public boolean isCaptain() {
        return this.f_19804_.m_135370_(DATA_CAPTAIN);
    }

    public void setCaptain(boolean captain) {
        this.f_19804_.m_135381_(DATA_CAPTAIN, captain);
        // Passing true heals to the new maximum, so a promoted mob starts at full captain health.
        applyStats(true);
    }

    /**
     * Health comes from the captain or the rodelero config value, damage is the config value plus
     * 2 for a captain, and armor is 8 for a captain or 6 otherwise. heal only decides whether
     * current health is set to the maximum afterwards.
     */
    private void applyStats(boolean heal) {
        boolean captain = isCaptain();
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(WarbandsConfig.readDouble(captain ? WarbandsConfig.CAPTAIN_HEALTH : WarbandsConfig.RODELERO_HEALTH));
        }
        AttributeInstance damage = this.m_21051_(Attributes.f_22281_);
        if (damage != null) {
            damage.m_22100_(WarbandsConfig.readDouble(WarbandsConfig.RODELERO_DAMAGE) + (captain ? 2.0D : 0.0D));
        }
        AttributeInstance armor = this.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22100_(captain ? 8.0D : 6.0D);
        }
        if (heal) {
            this.m_21153_(this.m_21233_());
        }
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        // Spawn eggs never roll a captain; other spawn reasons roll against the configured chance.
        // The OR on the next line keeps a captain flag that was already set.
        boolean captain = reason != MobSpawnType.SPAWN_EGG
                && this.f_19796_.m_188500_() < WarbandsConfig.readDouble(WarbandsConfig.CAPTAIN_CHANCE);
        this.f_19804_.m_135381_(DATA_CAPTAIN, captain || this.isCaptain());
        applyStats(true);
        if (reason == MobSpawnType.STRUCTURE) {
            this.m_21530_();
        }
        return result;
    }

    @Nullable
    public UUID getCommanderId() {
        return commanderId;
    }

    public void setCommanderId(@Nullable UUID id) {
        this.commanderId = id;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The captain flag is always written, while Commander is written only when an id exists.
        tag.m_128379_("Captain", isCaptain());
        if (this.commanderId != null) tag.m_128362_("Commander", this.commanderId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_CAPTAIN, tag.m_128471_("Captain"));
        // A missing Captain tag reads as false, and a missing Commander tag clears the id to null.
        this.commanderId = tag.m_128403_("Commander") ? tag.m_128342_("Commander") : null;
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.RODELERO_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.RODELERO_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.RODELERO_DEATH.get();
    }

    // --- animation ---------------------------------------------------------

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller blends over 4 ticks, holds the last death frame while m_21224_
        // is true, and otherwise picks walk or idle from the movement state.
        controllers.add(new AnimationController<>(this, "movement", 4, state -> {
            if (this.m_21224_()) return state.setAndContinue(DEATH);
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }));

        // Returning STOP means this controller plays only triggered animations. The four names
        // here must match the strings passed to triggerAnim in startAttack, m_6469_ and
        // breakGuard.
        controllers.add(new AnimationController<>(this, "action", 2, state -> PlayState.STOP)
                .triggerableAnim("attack_thrust", RawAnimation.begin().thenPlay("attack_thrust"))
                .triggerableAnim("shield_bash", RawAnimation.begin().thenPlay("shield_bash"))
                .triggerableAnim("block", RawAnimation.begin().thenPlay("block"))
                .triggerableAnim("guard_break", RawAnimation.begin().thenPlay("guard_break")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the single cache created for this entity when the field was initialised.
        return this.geoCache;
    }
}
