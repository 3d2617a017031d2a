/*
 * Runs a multi-phase boss mob as a synced state machine: the server picks a BossState and writes
 * its ordinal to synced data, and per-state handlers advance it by stateTicks until they return to
 * IDLE, mostly through finishAttack. On the client, the action animation restarts whenever the
 * state serial changes. Each server AI tick counts down cooldowns, derives the phase from the
 * health fraction, tracks thrown entities and updates the boss bar, then services the arena and
 * the cinematic hook, either of which can keep combat from running. In IDLE, chooseAttack tries
 * summon, cross, grab, slam and sabre in that order, each gated by its own cooldown and distance.
 * When bound to an altar, the boss seals a barred door, keeps ArenaProtection updated and resets
 * the whole encounter once no player is left near the altar; altar, door, phase and cinematic data
 * are saved to NBT, but attack state and cooldowns are not.
 */
package com.eltanor.hochmeister.entity;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.block.ImperialAltarBlockEntity;
import com.eltanor.hochmeister.cinematic.ArenaProtection;
import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.network.CameraShakePayload;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.registry.ModSounds;
import com.eltanor.hochmeister.util.Fx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * One instance owns its boss bar, the door blocks it placed, the list of entities it threw and the
 * set of players who saw its cinematic. GeoEntity lets the two controllers in registerControllers
 * read the synced state to choose animations.
 */
public class HochmeisterEntity extends Monster implements GeoEntity {

    /**
     * Holds a BossState ordinal and is read back through BossState.byId. ACTION_ANIMS is indexed
     * by the same ordinal, so the order of BossState constants ties the two together.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(HochmeisterEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Phase 1 to 3. updatePhase recomputes it from health on every server AI tick, so a saved
     * value only matters until the first tick after loading.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(HochmeisterEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Turned on in tickIdle the first time a target exists while the config allows it, and turned
     * off by resetEncounter and on death; it is saved as "storm".
     */
    private static final EntityDataAccessor<Boolean> DATA_STORM =
            SynchedEntityData.m_135353_(HochmeisterEntity.class, EntityDataSerializers.f_135035_);
    /** Durmiendo: cinemática a la espera, ignora jugadores hasta revelarse. */
    private static final EntityDataAccessor<Boolean> DATA_DORMANT =
            SynchedEntityData.m_135353_(HochmeisterEntity.class, EntityDataSerializers.f_135035_);
    /** Ticks durmiendo sin espectadores a partir de los cuales se despierta por su cuenta. */
    private static final int DORMANT_FALLBACK_TICKS = 15;

    /**
     * A fixed id lets updatePhase find the speed modifier it added before and replace it, instead
     * of stacking a new one each tick.
     */
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("5b8f3c1e-7d2a-4e9b-a1c4-3f6d8e2b9a71");
    private static final String SPEED_MODIFIER_NAME = HochmeisterMod.id("phase_speed").toString();

    // Ticks en los que cae cada golpe.
    private static final int[] SABRE_HITS_2 = {12, 24};
    /**
     * Ticks of stateTicks at which each sabre hit lands. tickSabre warns 6 ticks before every hit
     * except the first, which is warned at tick 1: for this table the warnings come at 1, 18 and
     * 32. Only a third entry (index 2) gets the 1.25 damage bonus in sabreSlash.
     */
    private static final int[] SABRE_HITS_3 = {12, 24, 38};
    /**
     * Before this tick a red warning ring is drawn every third tick; the damage lands on it, and
     * the 8 ticks after it show the expanding ground ring.
     */
    private static final int SLAM_IMPACT = 24;
    /**
     * Guards appear on exactly this tick of SUMMON; the spiral effect runs on the ticks before it.
     */
    private static final int SUMMON_SPAWN = 21;
    /**
     * The hand finishes rising at this tick in grabHoldHandPos and tickGrabHold roars here; the
     * wind-up before the release starts 8 ticks later.
     */
    private static final int GRAB_LIFT_END = 14;
    /**
     * Until this tick tickGrabHold re-mounts the victim if it slipped off; on this tick throwHeld
     * launches it.
     */
    private static final int GRAB_THROW = 31;

    /**
     * Returned by getAnimatableInstanceCache; GeckoLibUtil builds it around this instance.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Progress is set from the health fraction every server AI tick and the bar is hidden while
     * dormant. Its colour follows the phase, and players are added and removed by the two
     * ServerPlayer overrides near the end of the class.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.imperial-pillaguers-hochmeister.hochmeister"),
            BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Reset to 0 by setState and, for DATA_STATE changes, by m_7350_; m_8119_ adds one after
     * super, so the handlers treat 1 as the first tick of a state.
     */
    private int stateTicks;
    private int stateSerial; // cambia en cada set de estado, también en el cliente, para resetear la animación
    /**
     * Starts at -1 while stateSerial starts at 0, so the first pass of the action controller that
     * finds an animation forces a reset.
     */
    private int animatedSerial = -1;

    /**
     * All six cooldowns count ticks and tickCooldowns lowers each by one per server AI tick,
     * stopping at 0. These starting values hold back the first attacks after creation or reload:
     * nothing for 40 ticks, no slam for 60, no summon for 600, no grab or cross for 160.
     */
    private int globalCooldown = 40;
    private int sabreCooldown;
    private int slamCooldown = 60;
    /**
     * wake replaces this with the configured summonCooldown, so a boss revealed by the cinematic
     * cannot summon right away.
     */
    private int summonCooldown = 600;
    private int grabCooldown = 160;
    private int crossCooldown = 160;
    /**
     * Counts failed dashes within one grab; chooseAttack resets it and tickGrabDash compares it to
     * cfg.grabAttempts to decide between another wind-up and EXPOSED.
     */
    private int grabMisses;
    /**
     * The cross geometry is fixed at tick CROSS_LEAP of the cross attack. crossAxis and crossSide
     * are horizontal unit vectors at right angles to each other, read by drawCross, insideCross
     * and crossStrike.
     */
    private Vec3 crossCenter = Vec3.f_82478_;
    private Vec3 crossAxis = new Vec3(0, 0, 1);
    private Vec3 crossSide = new Vec3(1, 0, 0);

    /**
     * True while the door is sealed and protection is registered; tickArena runs only while it is
     * set, and it is saved as "arena".
     */
    private boolean arenaActive;
    /**
     * Makes closeDoor and openDoor do nothing when called twice in a row, so repeated sealArena
     * calls do not add duplicate entries to doorBlocks.
     */
    private boolean doorClosed;
    /**
     * Only the positions where closeDoor actually placed bars. openDoor removes bars only there,
     * so blocks that were already solid are never cleared.
     */
    private final List<BlockPos> doorBlocks = new ArrayList<>();
    /**
     * Grows by 20 on each check in tickArena that finds no player inside, and goes back to 0 as
     * soon as one is found.
     */
    private int arenaIdleTicks;
    /**
     * Counts ticks in IDLE without a target; tickReturnHome waits for it to reach
     * cfg.returnHomeDelay, and tickIdle clears it once a target appears.
     */
    private int noTargetTicks;

    /**
     * Set at spawn, by setHomePos, from NBT, or lazily on the first AI tick when still null; the
     * return-home logic and the fallback cinematic origin use it.
     */
    private BlockPos homePos;
    /**
     * A runtime entity id, not a UUID, resolved each tick by lockedTarget; -1 means none, and it
     * is not saved.
     */
    private int lockedTargetId = -1;
    /**
     * Horizontal unit vector fixed at the end of the wind-up; tickGrabDash keeps moving along it
     * even if the target sidesteps.
     */
    private Vec3 dashDirection = Vec3.f_82478_;
    /**
     * The only entity id m_7310_ accepts as a passenger, so it must be set before mounting and
     * cleared before dismounting to stop a re-mount.
     */
    private int grabbedId = -1;

    /**
     * Entities in flight after a throw, checked each server AI tick by tickThrown for a wall hit
     * or a landing; this list is not written to NBT.
     */
    private final List<Thrown> thrown = new ArrayList<>();

    /** Bloque del altar imperial que lo invocó. */
    private BlockPos altarPos;
    /** Hacia dónde mira el altar. */
    private Direction altarFacing;
    /** Jugadores que ya vieron la cinemática (una vez por jugador). */
    private final Set<UUID> cinematicSeen = new HashSet<>();
    /** Revelación diferida mientras dura la cinemática (-1 = inactiva). */
    private int revealCountdown = -1;
    /** Ticks acumulados durmiendo sin espectadores. */
    private int dormantTicks;
    /** Movimiento previo a una explosión: se restaura en el siguiente tick para anular su empuje. */
    private Vec3 preExplosionMotion;

    /**
     * Tick of the cross attack at which the leap is over and the cross is fixed. The strike comes
     * cfg.crossWarnTicks later and the attack ends CROSS_RECOVER ticks after that: with 40 warning
     * ticks, the strike lands at 52 and the attack ends at 80.
     */
    private static final int CROSS_LEAP = 12;
    private static final int CROSS_RECOVER = 28;
    /**
     * The door sits 37 blocks from the altar along its facing, while arenaCenter lies 18 blocks
     * along the same line.
     */
    private static final int ALTAR_TO_DOOR = 37;

    /** Entidad lanzada por el agarre, seguida hasta que choca o aterriza. */
    private static final class Thrown {
        /**
         * Runtime id looked up each tick; the entry is dropped once the lookup no longer gives a
         * living entity.
         */
        final int entityId;
        /**
         * Horizontal speed at launch. A later horizontal speed below a quarter of it, while
         * airborne, counts as hitting a wall.
         */
        final double initialSpeed;
        int ticks;

        Thrown(int entityId, double initialSpeed) {
            this.entityId = entityId;
            this.initialSpeed = initialSpeed;
        }
    }

    /**
     * m_21530_ is called here and again in m_6518_, after the super call there.
     */
    public HochmeisterEntity(EntityType<? extends HochmeisterEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 250;
        this.m_21530_();
        this.m_274367_(1.0F);
    }

    /**
     * Reads the config when called, and applyConfigStats writes the same values again at spawn.
     * The attribute that knockback reads as resistance is fixed at 1.0 here and is not among those
     * applyConfigStats resets.
     */
    public static AttributeSupplier.Builder createAttributes() {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, cfg.maxHealth)
                .m_22268_(Attributes.f_22281_, cfg.sabreDamage)
                .m_22268_(Attributes.f_22284_, cfg.armor)
                .m_22268_(Attributes.f_22285_, cfg.armorToughness)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, cfg.movementSpeed)
                .m_22268_(Attributes.f_22277_, cfg.followRange);
    }

    /**
     * Gives 2.05 for every pose and size, so effects placed at eye height sit at one fixed height.
     */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return 2.05F;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Defaults for a new instance: IDLE, phase 1, no storm, awake. m_6518_ then moves a freshly
     * spawned boss to SPAWN.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_STATE, BossState.IDLE.ordinal());
        f_19804_.m_135372_(DATA_PHASE, 1);
        f_19804_.m_135372_(DATA_STORM, false);
        f_19804_.m_135372_(DATA_DORMANT, false);
    }

    public BossState getState() {
        return BossState.byId(f_19804_.m_135370_(DATA_STATE));
    }

    public int getStateTicks() {
        return stateTicks;
    }

    public int getPhase() {
        return f_19804_.m_135370_(DATA_PHASE);
    }

    public boolean isStorming() {
        return f_19804_.m_135370_(DATA_STORM);
    }

    /**
     * Only flips the synced flag; nothing in this class reacts to it apart from the save in
     * m_7380_.
     */
    public void setStorming(boolean storming) {
        f_19804_.m_135381_(DATA_STORM, storming);
    }

    public boolean isDormant() {
        return f_19804_.m_135370_(DATA_DORMANT);
    }

    /**
     * Entra en modo durmiente: inmune e inactivo hasta que la cinemática lo revela.
     * @return false si la cinemática está desactivada en el config.
     */
    public boolean beginDormant() {
        // Returning false without changing anything tells the caller to go on with a normal spawn.
        if (!HochmeisterConfig.get().cinematicEnabled) {
            return false;
        }
        // While this flag is set, tickCinematic takes over every tick and incoming damage returns
        // false.
        f_19804_.m_135381_(DATA_DORMANT, true);
        this.dormantTicks = 0;
        // IDLE rather than SPAWN keeps the intro sequence from playing until wake starts it.
        setState(BossState.IDLE);
        return true;
    }

    /** Revela al Hochmeister y arranca el spawn. */
    private void wake() {
        // The flag is cleared before the state changes so that tickCinematic, in the same or the
        // next tick, no longer treats the boss as asleep.
        f_19804_.m_135381_(DATA_DORMANT, false);
        this.dormantTicks = 0;
        // Acaba de aparecer para el jugador: no puede volver a llamar de inmediato.
        this.summonCooldown = HochmeisterConfig.get().summonCooldown;
        // The cross is held back for 200 ticks after the reveal, and the 20-tick global cooldown
        // set at the end of SPAWN also applies.
        this.crossCooldown = 200;
        // SPAWN is immune in m_6469_, so the boss cannot be hurt during the intro either.
        setState(BossState.SPAWN);
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // La catedral se sella al aparecer él.
            sealArena(serverLevel);
        }
    }

    /**
     * Goes through synced data, so clients receive the new ordinal; clearing stateTicks and
     * bumping stateSerial here keep the server's timing and animation resets in line.
     */
    private void setState(BossState state) {
        f_19804_.m_135381_(DATA_STATE, state.ordinal());
        this.stateTicks = 0;
        this.stateSerial++;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (DATA_STATE.equals(key)) {
            this.stateTicks = 0;
            this.stateSerial++;
        }
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        applyConfigStats();
        this.homePos = m_20183_();
        this.m_21530_();
        setState(BossState.SPAWN);
        return result;
    }

    /**
     * Lets config edits reach a new spawn even though the attribute builder ran earlier. The final
     * call sets health to the new maximum, so calling this mid-fight heals fully.
     */
    public void applyConfigStats() {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        setBase(Attributes.f_22276_, cfg.maxHealth);
        setBase(Attributes.f_22281_, cfg.sabreDamage);
        setBase(Attributes.f_22284_, cfg.armor);
        setBase(Attributes.f_22285_, cfg.armorToughness);
        setBase(Attributes.f_22279_, cfg.movementSpeed);
        setBase(Attributes.f_22277_, cfg.followRange);
        m_21153_(m_21233_());
    }

    /**
     * Attributes the entity does not have are skipped without error.
     */
    private void setBase(Attribute attribute, double value) {
        var instance = m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_8023_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.homePos != null) {
            tag.m_128365_("home_pos", NbtUtils.m_129224_(this.homePos));
        }
        tag.m_128405_("phase", getPhase());
        tag.m_128379_("storm", isStorming());
        tag.m_128379_("dormant", isDormant());
        tag.m_128379_("arena", this.arenaActive);
        tag.m_128379_("door_closed", this.doorClosed);
        // BlockPos values are packed into longs and read back with BlockPos.m_122022_ in m_7378_.
        tag.m_128388_("door_blocks", this.doorBlocks.stream().mapToLong(BlockPos::m_121878_).toArray());
        // Altar position and facing are written only as a pair, because arena code needs both.
        if (this.altarPos != null && this.altarFacing != null) {
            tag.m_128365_("altar_pos", NbtUtils.m_129224_(this.altarPos));
            tag.m_128359_("altar_facing", this.altarFacing.m_7912_());
        }
        // When the set is empty the key is left out, and loading then gives an empty list, with
        // the same result.
        if (!this.cinematicSeen.isEmpty()) {
            ListTag seen = new ListTag();
            for (UUID id : this.cinematicSeen) {
                seen.add(NbtUtils.m_129226_(id));
            }
            tag.m_128365_("cinematic_seen", seen);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The key must exist with the compound tag type; otherwise home stays null and the first
        // AI tick sets it to the current position.
        this.homePos = tag.m_128425_("home_pos", 10)
                ? NbtUtils.m_129239_(tag.m_128469_("home_pos"))
                : null;
        // Defaults to phase 1 when absent. If health is already below a threshold, the next
        // updatePhase raises the phase and plays the phase-change effects again.
        f_19804_.m_135381_(DATA_PHASE, tag.m_128441_("phase") ? tag.m_128451_("phase") : 1);
        setStorming(tag.m_128471_("storm"));
        f_19804_.m_135381_(DATA_DORMANT, tag.m_128471_("dormant"));
        this.arenaActive = tag.m_128471_("arena");
        this.doorClosed = tag.m_128471_("door_closed");
        // Cleared first so that loading twice into the same instance does not duplicate positions.
        this.doorBlocks.clear();
        for (long l : tag.m_128467_("door_blocks")) {
            this.doorBlocks.add(BlockPos.m_122022_(l));
        }
        this.altarPos = tag.m_128425_("altar_pos", 10)
                ? NbtUtils.m_129239_(tag.m_128469_("altar_pos"))
                : null;
        this.altarFacing = tag.m_128425_("altar_facing", 8)
                ? Direction.m_122402_(tag.m_128461_("altar_facing"))
                : null;
        this.cinematicSeen.clear();
        // Each entry is read with the list's element type given; entries of another type are not
        // returned by this lookup.
        for (Tag t : tag.m_128437_("cinematic_seen", 11)) {
            this.cinematicSeen.add(NbtUtils.m_129233_(t));
        }
        // The bar title follows the custom name only when one exists; otherwise it keeps the
        // translated default set in the field initializer.
        if (m_8077_()) {
            this.bossEvent.m_6456_(m_5446_());
        }
    }

    public void setHomePos(BlockPos pos) {
        this.homePos = pos;
    }

    /** Vincula el altar que lo invocó. */
    public void setAltar(BlockPos pos, Direction facing) {
        this.altarPos = pos.m_7949_();
        this.altarFacing = facing;
    }

    /** Punto central desde el que se contempla la figura (el altar, o el suelo de su casa). */
    public Vec3 cinematicOrigin() {
        // The altar position is used as is; without an altar the home block (or the current block)
        // is taken and moved one block down, so the view centres on the ground.
        if (this.altarPos != null) {
            return Vec3.m_82539_(this.altarPos);
        }
        BlockPos ground = this.homePos != null ? this.homePos : m_20183_();
        return Vec3.m_82539_(ground.m_7495_());
    }

    /** Hacia dónde mira la figura (el lado del altar, o hacia el espectador). */
    public Direction cinematicFacing(Player viewer) {
        if (this.altarFacing != null) {
            return this.altarFacing;
        }
        // The vector from the boss to the viewer, with y dropped, becomes a Direction, so the
        // figure turns to the side facing that player.
        Vec3 d = viewer.m_20182_().m_82546_(m_20182_());
        return Direction.m_122366_(d.f_82479_, 0.0, d.f_82481_);
    }

    /** Una cinemática empieza: programa la revelación y sella la arena. */
    public void onCinematicStarted(int durationTicks) {
        // Only a dormant boss with no reveal pending gets a countdown, so overlapping cinematics
        // do not push the reveal back. With 200 ticks and cinematicRevealAt 0.6 it is 120; a very
        // short cinematic still gets at least 1.
        if (isDormant() && this.revealCountdown < 0) {
            this.revealCountdown = Math.max(1, (int) (durationTicks * HochmeisterConfig.get().cinematicRevealAt));
        }
        // Sealing happens as soon as any cinematic starts, even if the boss is already awake.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            sealArena(serverLevel);
        }
        // Mientras dura la cinemática no persigue ni golpea.
        cancelAttackForCinematic();
    }

    /** Aborta el ataque en curso y suelta al agarrado. */
    private void cancelAttackForCinematic() {
        // The target and the current path are dropped even outside attack states, so the boss
        // stands still while watched.
        this.m_6710_(null);
        this.m_21573_().m_26573_();
        // Only attack states are cut short, and through setState rather than finishAttack, so no
        // global cooldown is added; m_20153_ comes first so the grabbed entity leaves before
        // grabbedId is cleared.
        if (getState().isAttack()) {
            this.m_20153_();
            this.grabbedId = -1;
            setState(BossState.IDLE);
        }
    }

    /** ¿Este jugador está dentro del radio cinemático del altar? */
    public boolean isInCinematicZone(Player player) {
        // Without an altar no player is ever in the zone, so a boss without an altar never starts
        // a cinematic on its own.
        if (this.altarPos == null) {
            return false;
        }
        double r = HochmeisterConfig.get().cinematicTriggerRadius;
        // Squared distances are compared to avoid a root: a radius of 12 accepts up to 144 from
        // the centre of the altar block.
        return player.m_20238_(Vec3.m_82512_(this.altarPos)) <= r * r;
    }

    /** ¿Ya vio la cinemática? (una vez por jugador, por invocación). */
    public boolean hasSeenCinematic(Player player) {
        // Membership is by UUID, so it survives relogging and, through NBT, reloading the boss.
        return this.cinematicSeen.contains(player.m_20148_());
    }

    public void resetCinematicSeen() {
        // Clearing the set lets every player trigger the cinematic again against this same boss.
        this.cinematicSeen.clear();
    }

    /**
     * Gancho central de la cinemática. Dispara sola a quien entra en la zona
     * (una vez por invocación) y, si hay espectadores, despeja y mantiene quieta a la
     * figura — incluida la revelación de estado durmiente.
     *
     * @return {@code true} si la cinemática toma el control este tick (saltarse la IA normal).
     */
    private boolean tickCinematic(ServerLevel level) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        // Players are scanned only when f_19797_ is a multiple of 5, to keep the scan cheap; the
        // reveal and dormancy logic below still runs every tick.
        if (cfg.cinematicEnabled && this.altarPos != null && this.f_19797_ % 5 == 0) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_6084_()
                        && !player.m_7500_()
                        && !player.m_5833_()
                        && isInCinematicZone(player)
                        && !this.cinematicSeen.contains(player.m_20148_())
                        && !CinematicManager.isWatching(player)) {
                    // The UUID is recorded before start so that the player is not picked again on
                    // the next scan, even if the cinematic ends at once.
                    this.cinematicSeen.add(player.m_20148_());
                    CinematicManager.start(player, this);
                }
            }
        }

        // Read after any new starts above, so a cinematic started this tick already counts as
        // watched.
        boolean watched = CinematicManager.hasViewers(this);

        // Revelación diferida: al acabar la cuenta o si ya nadie mira.
        if (this.revealCountdown > 0) {
            this.revealCountdown--;
            if (this.revealCountdown == 0 || !watched) {
                this.revealCountdown = -1;
                wake();
            }
        }
        // Sin cinemática en curso: se despierta solo tras un margen.
        if (isDormant() && this.revealCountdown < 0 && !watched && ++this.dormantTicks > DORMANT_FALLBACK_TICKS) {
            wake();
        }

        // Durmiendo: inmóvil hasta la revelación.
        if (isDormant()) {
            this.m_21573_().m_26573_();
            this.m_6710_(null);
            return true;
        }
        // Hay espectadores: pausa de combate; solo avanza el spawn.
        if (!watched) {
            return false;
        }
        // Combat is paused for every viewer tick, but SPAWN keeps moving so the intro can play
        // inside the cinematic.
        cancelAttackForCinematic();
        if (getState() == BossState.SPAWN) {
            tickSpawn(level);
        }
        return true;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // The classes passed here are the same ones m_7307_ treats as allies, so hits from guards
        // or illagers do not make them targets.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, ImperialGuardEntity.class, AbstractIllager.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ===== Aliados y objetivos =====

    @Override
    public boolean m_7307_(Entity entity) {
        // canAffect, m_6469_ and the targeting checks all rely on this to exclude guards and
        // illagers.
        return entity instanceof ImperialGuardEntity || entity instanceof AbstractIllager || super.m_7307_(entity);
    }

    /** Entidad viva, no aliada y, si es jugador, ni creativo ni espectador. */
    public boolean canAffect(Entity entity) {
        // Every damaging query in the attacks uses this as its filter, and m_8024_ uses it to drop
        // a target that has become unusable.
        return entity != this
                && entity instanceof LivingEntity living
                && living.m_6084_()
                && !m_7307_(entity)
                && !(entity instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    // ===== Tick principal =====

    @Override
    public void m_8119_() {
        // Anula el empuje de una explosión restaurando el movimiento previo.
        if (this.preExplosionMotion != null) {
            // The motion saved by m_6469_ is put back before super runs, so the push from an
            // explosion is undone before the entity moves with it.
            m_20256_(this.preExplosionMotion);
            this.preExplosionMotion = null;
        }
        super.m_8119_();
        // Incremented after super, so a state set during this tick's AI shows 1 on the next AI
        // tick.
        this.stateTicks++;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Everything below is server-only; the client runs only the parent logic and m_7350_ to
        // stay in step.
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (this.homePos == null) {
            this.homePos = m_20183_();
        }

        // Cooldowns, phase, thrown-entity tracking and the bar update before the cinematic check,
        // so they keep working while the boss is dormant or watched.
        tickCooldowns();
        updatePhase(level);
        tickThrown(level);
        this.bossEvent.m_142711_(m_21223_() / m_21233_());
        this.bossEvent.m_8321_(!isDormant()); // durmiendo, invisible también en la barra

        // The arena keeps being maintained during cinematics, but not in DEATH, whose handling has
        // already released it.
        if (this.arenaActive && getState() != BossState.DEATH) {
            tickArena(level);
        }

        // Cinemática: prioridad sobre spawn y combate mientras haya espectadores.
        if (getState() != BossState.DEATH && tickCinematic(level)) {
            return;
        }

        LivingEntity target = m_5448_();
        // Objetivo que ya no se puede atacar: se descarta.
        if (target != null && !canAffect(target)) {
            m_6710_(null);
            target = null;
        }

        switch (getState()) {
            case IDLE -> tickIdle(level, target);
            case SPAWN -> tickSpawn(level);
            case SABRE_2 -> tickSabre(level, target, SABRE_HITS_2);
            case SABRE_3 -> tickSabre(level, target, SABRE_HITS_3);
            case SLAM -> tickSlam(level, target);
            case SUMMON -> tickSummon(level, target);
            case GRAB_WINDUP -> tickGrabWindup(level);
            case CROSS -> tickCross(level);
            case GRAB_DASH -> tickGrabDash(level);
            case GRAB_HOLD -> tickGrabHold(level);
            case EXPOSED -> tickExposed(level);
            default -> { }
        }
    }

    // ===== Cooldowns y estado base =====

    private void tickCooldowns() {
        // Each counter stops at 0 and never goes negative, so checks of the form cooldown <= 0
        // stay true until an attack resets them.
        if (this.globalCooldown > 0) {
            this.globalCooldown--;
        }
        if (this.sabreCooldown > 0) {
            this.sabreCooldown--;
        }
        if (this.slamCooldown > 0) {
            this.slamCooldown--;
        }
        if (this.summonCooldown > 0) {
            this.summonCooldown--;
        }
        if (this.grabCooldown > 0) {
            this.grabCooldown--;
        }
        if (this.crossCooldown > 0) {
            this.crossCooldown--;
        }
    }

    private int scaled(int cooldown) {
        // Only phase 3 scales, and the cast truncates: 45 times 0.75 gives 33.75, stored as 33.
        // The grab cooldown uses its own multiplier in chooseAttack instead.
        return getPhase() >= 3 ? (int) (cooldown * HochmeisterConfig.get().phase3CooldownMultiplier) : cooldown;
    }

    private void finishAttack() {
        // Every attack ends here, so the global cooldown always follows a completed attack; the
        // SPAWN ending and the cinematic cancel set the state directly instead.
        setState(BossState.IDLE);
        this.globalCooldown = scaled(HochmeisterConfig.get().globalCooldown);
    }

    // ===== Fases de vida =====

    private void updatePhase(ServerLevel level) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        double fraction = (double) m_21223_() / m_21233_();
        // The comparisons are strict, so health exactly at a threshold already counts as the next
        // phase: with thresholds 0.66 and 0.33, a fraction of 0.66 gives phase 2 and 0.2 gives
        // phase 3.
        int phase = fraction > cfg.phase2Threshold ? 1 : fraction > cfg.phase3Threshold ? 2 : 3;
        int old = getPhase();
        if (phase != old) {
            f_19804_.m_135381_(DATA_PHASE, phase);
            // Effects play only when the phase rises and the boss is not in SPAWN; a drop after
            // healing changes the value silently.
            if (phase > old && getState() != BossState.SPAWN) {
                m_5496_(ModSounds.PHASE_CHANGE.get(), 3.0F, 0.8F);
                Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0, 1.2, 0), 40, 0.6, 1.0, 0.08);
                Fx.burst(level, ParticleTypes.f_123745_, m_20182_().m_82520_(0, 1.2, 0), 25, 0.5, 1.0, 0.05);
                // Las capas desbloqueadas entran enseguida: el salto de fase se siente.
                if (phase == 2) {
                    this.slamCooldown = 20;
                }
                if (phase == 3) {
                    this.grabCooldown = 30;
                }
            }
        }

        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // MULTIPLY_BASE with an amount of mult minus 1 scales base speed by mult: 1.2 adds 0.2
            // times the base. Phase 1 keeps a modifier of 0.0.
            double mult = phase == 3 ? cfg.phase3SpeedMultiplier : phase == 2 ? cfg.phase2SpeedMultiplier : 1.0;
            AttributeModifier current = speed.m_22111_(SPEED_MODIFIER_ID);
            // The modifier is replaced only when its amount differs, so in a steady phase the
            // attribute is not touched every tick.
            if (current == null || current.m_22218_() != mult - 1.0) {
                if (current != null) {
                    speed.m_22120_(SPEED_MODIFIER_ID);
                }
                speed.m_22118_(new AttributeModifier(SPEED_MODIFIER_ID, SPEED_MODIFIER_NAME, mult - 1.0,
                        AttributeModifier.Operation.MULTIPLY_BASE));
            }
        }

        // Colour goes white, yellow, red as the phase rises, and the boolean setter on the bar is
        // on only in phase 3.
        this.bossEvent.m_6451_(phase == 3 ? BossEvent.BossBarColor.RED
                : phase == 2 ? BossEvent.BossBarColor.YELLOW : BossEvent.BossBarColor.WHITE);
        this.bossEvent.m_7003_(phase == 3);
    }

    // ===== IA: ocioso y movimiento =====

    private void tickIdle(ServerLevel level, LivingEntity target) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        // Without a target it only counts toward returning home; the storm flag is left as it was.
        if (target == null) {
            tickReturnHome(level, cfg);
            return;
        }
        this.noTargetTicks = 0;
        if (!isStorming() && cfg.stormEnabled) {
            setStorming(true);
        }
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double dist = m_20270_(target);

        // An attack is tried only when the global cooldown is over; chooseAttack returns false
        // when none fits, and the boss then goes on chasing.
        if (this.globalCooldown <= 0 && chooseAttack(level, target, dist, cfg)) {
            return;
        }
        if (dist > 2.5) {
            // A new path is requested every 10 ticks, or sooner when the current one is done, so
            // the chase follows a moving target without re-pathing every tick.
            if (this.f_19797_ % 10 == 0 || m_21573_().m_26571_()) {
                m_21573_().m_5624_(target, 1.0);
            }
        } else {
            // Within 2.5 blocks it stands still and waits for a cooldown rather than pushing into
            // the target.
            this.m_21573_().m_26573_();
        }
    }

    private boolean chooseAttack(ServerLevel level, LivingEntity target, double dist, HochmeisterConfig cfg) {
        // The options are checked in a fixed priority and the first match wins: summon, cross,
        // grab, slam, then sabre.
        int phase = getPhase();
        boolean canSee = m_142582_(target);

        // Invocación: solo si no quedan guardias suyos vivos.
        if (this.summonCooldown <= 0) {
            if (cfg.summonMax <= 0) {
                // 0 significa invocación desactivada: evita un bucle SUMMON sin spawnear nada.
            } else if (countGuards(level) == 0) {
                startAttack(BossState.SUMMON, target);
                this.summonCooldown = cfg.summonCooldown;
                return true;
            } else {
                // Hay refuerzos vivos: reintenta pronto.
                this.summonCooldown = 40;
            }
        }
        // Cruz telegrafiada: se anuncia con tiempo y exige que el objetivo esté en el suelo.
        if (canSee && this.crossCooldown <= 0 && dist <= cfg.crossLength - 2.0 && target.m_20096_()) {
            startAttack(BossState.CROSS, target);
            this.crossCooldown = scaled(cfg.crossCooldown);
            return true;
        }
        // Agarre: la presa dramática. Exige línea de visión clara.
        if (canSee && this.grabCooldown <= 0 && dist >= cfg.grabMinDistance && dist <= cfg.grabMaxDistance && target.m_20096_()) {
            this.grabMisses = 0;
            startAttack(BossState.GRAB_WINDUP, target);
            double mult = phase >= 3 ? cfg.grabCooldownMultiplierPhase3 : 1.0;
            this.grabCooldown = (int) (cfg.grabCooldown * mult);
            return true;
        }
        // Golpe contra el suelo: solo desde la fase 2.
        if (phase >= 2 && this.slamCooldown <= 0 && dist <= cfg.slamRadius * 0.8) {
            startAttack(BossState.SLAM, target);
            this.slamCooldown = scaled(cfg.slamCooldown);
            return true;
        }
        if (this.sabreCooldown <= 0 && dist <= cfg.sabreRange - 0.4) {
            // The combo length follows the phase: two hits in phase 1, three from phase 2.
            startAttack(phase >= 2 ? BossState.SABRE_3 : BossState.SABRE_2, target);
            this.sabreCooldown = scaled(cfg.sabreCooldown);
            return true;
        }
        return false;
    }

    private void startAttack(BossState state, LivingEntity target) {
        // Stopping, locking by runtime id and turning come before setState, so the first handler
        // tick starts from a fixed facing.
        this.m_21573_().m_26573_();
        this.lockedTargetId = target.m_19879_();
        faceTowards(target);
        setState(state);
    }

    private void faceTowards(Entity target) {
        double dx = target.m_20185_() - m_20185_();
        double dz = target.m_20189_() - m_20189_();
        // atan2 of dz and dx in degrees, minus 90: a target straight along +z gives 90 minus 90, a
        // yaw of 0, which forward() turns into (0, 0, 1).
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0F;
        // The same yaw is written through three setters; forward() and left() read f_20883_ and
        // use the new facing at once.
        m_146922_(yaw);
        m_5616_(yaw);
        m_5618_(yaw);
    }

    /** Dirección frontal según el giro del cuerpo. */
    private Vec3 forward() {
        // A yaw of 0 gives (0, 0, 1) and 90 gives (-1, 0, 0); only the horizontal plane is used.
        float yawRad = this.f_20883_ * 0.017453292F;
        return new Vec3(-Mth.m_14031_(yawRad), 0.0, Mth.m_14089_(yawRad));
    }

    private Vec3 left() {
        // At a yaw of 0 this is (1, 0, 0), at a right angle to forward(); handPos and the cross
        // side rely on it.
        float yawRad = this.f_20883_ * 0.017453292F;
        return new Vec3(Mth.m_14089_(yawRad), 0.0, Mth.m_14031_(yawRad));
    }

    private void tickReturnHome(ServerLevel level, HochmeisterConfig cfg) {
        this.noTargetTicks++;
        // Nothing happens until the boss has been without a target for returnHomeDelay ticks, or
        // when it has no home.
        if (this.homePos == null || this.noTargetTicks < cfg.returnHomeDelay) {
            return;
        }
        double distSqr = m_20183_().m_123331_(this.homePos);
        // Beyond the teleport distance, compared squared between block positions, it jumps home
        // with smoke at both ends; from 3 blocks (squared 9) up to that distance it walks.
        if (distSqr > cfg.returnHomeTeleportDistance * cfg.returnHomeTeleportDistance) {
            Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0, 1.0, 0), 40, 0.5, 1.0, 0.05);
            m_6021_(this.homePos.m_123341_() + 0.5, this.homePos.m_123342_(), this.homePos.m_123343_() + 0.5);
            Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0, 1.0, 0), 40, 0.5, 1.0, 0.05);
            this.m_21573_().m_26573_();
        } else if (distSqr > 9.0) {
            if (this.f_19797_ % 20 == 0 || m_21573_().m_26571_()) {
                // Walk speed 0.9, re-pathing at most every 20 ticks unless the path ended; within
                // 3 blocks of home it stays put.
                m_21573_().m_26519_(this.homePos.m_123341_() + 0.5, this.homePos.m_123342_(), this.homePos.m_123343_() + 0.5, 0.9);
            }
        }
    }

    // ===== Spawn encadenado =====

    /** Secuencia de aparición según stateTicks. */
    private void tickSpawn(ServerLevel level) {
        // This handler also runs from tickCinematic while the boss is watched, so it must not rely
        // on having a target.
        this.m_21573_().m_26573_();
        int t = this.stateTicks;
        Vec3 p = m_20182_();
        if (t == 1) {
            m_5496_(ModSounds.HOCHMEISTER_SPAWN.get(), 3.0F, 0.9F);
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(p.f_82479_, p.f_82480_, p.f_82481_);
                // The bolt is placed at the boss's feet and flagged through m_20874_ before it is
                // added to the level.
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }
            Fx.burst(level, ParticleTypes.f_123747_, p.m_82520_(0, 1.5, 0), 1, 0, 0, 0);
            Fx.burst(level, ParticleTypes.f_123813_, p.m_82520_(0, 1.0, 0), 4, 0.7, 0.7, 0);
            Fx.burst(level, ParticleTypes.f_123755_, p.m_82520_(0, 0.5, 0), 60, 1.0, 0.6, 0.07);
            Fx.ring(level, ParticleTypes.f_123745_, p.m_82520_(0, 0.1, 0), 1.0, 48, 0.28);
        }
        // Espiral ascendente de partículas durante la aparición.
        if (t < 30) {
            Fx.burst(level, ParticleTypes.f_123755_, p.m_82520_(0, 0.3, 0), 8, 0.8, 0.2, 0.03);
            Fx.burst(level, ParticleTypes.f_123765_, p.m_82520_(0, 1.0, 0), 4, 0.5, 0.8, 0.02);
            for (int k = 0; k < 3; k++) {
                // Three particle streams start a third of a turn apart and turn 0.5 radians per
                // tick. The radius shrinks from 1.8 toward 0.64 at tick 29 while the height climbs
                // from 0 to about 3.3, drawing a narrowing spiral.
                double a = t * 0.5 + k * Math.PI * 2.0 / 3.0;
                double r = 1.8 - t * 0.04;
                double y = t / 30.0 * 3.4;
                level.m_8767_(ParticleTypes.f_123745_, p.f_82479_ + Math.cos(a) * r, p.f_82480_ + y, p.f_82481_ + Math.sin(a) * r, 2, 0.05, 0.05, 0.05, 0.01);
                level.m_8767_(ParticleTypes.f_123789_, p.f_82479_ + Math.cos(a) * r, p.f_82480_ + y, p.f_82481_ + Math.sin(a) * r, 4, 0.1, 0.1, 0.1, 0.04);
            }
            if (t % 4 == 0) {
                Fx.burst(level, ParticleTypes.f_123746_, p.m_82520_(0, 0.3, 0), 8, 0.9, 0.1, 0.05);
            }
            if (t % 6 == 0) {
                Fx.burst(level, ParticleTypes.f_175830_, p.m_82520_(0, 1.6, 0), 14, 0.6, 1.0, 0.3);
            }
        }
        // Rugido y onda expansiva.
        if (t == 34) {
            m_5496_(ModSounds.HOCHMEISTER_ROAR.get(), 3.0F, 0.9F);
            Fx.ring(level, ParticleTypes.f_123777_, p.m_82520_(0, 0.2, 0), 2.5, 24, 0.02);
            Fx.ring(level, ParticleTypes.f_123796_, p.m_82520_(0, 0.2, 0), 1.5, 40, 0.45);
            Fx.ring(level, ParticleTypes.f_123745_, p.m_82520_(0, 0.3, 0), 2.0, 48, 0.4);
            Fx.burst(level, ParticleTypes.f_235902_, p.m_82520_(0, 1.8, 0), 1, 0, 0, 0);
            Fx.burst(level, ParticleTypes.f_175830_, p.m_82520_(0, 2.0, 0), 50, 1.0, 1.0, 0.6);
            if (HochmeisterConfig.get().cameraShake) {
                // Shake goes only to players within 24 blocks, compared as 576 squared.
                for (ServerPlayer player : level.m_8795_(nearby -> nearby.m_20280_(this) < 24 * 24)) {
                    CameraShakePayload.send(player, 0.6F, 16);
                }
            }
        }
        // Extra smoke on ticks 36, 39, 42 and 45 after the roar.
        if (t > 34 && t < 46 && t % 3 == 0) {
            Fx.burst(level, ParticleTypes.f_123746_, p.m_82520_(0, 1.0, 0), 6, 1.2, 0.8, 0.04);
        }

        // At the end of SPAWN a 20-tick global cooldown leaves a short gap before the first
        // attack.
        if (this.stateTicks >= BossState.SPAWN.duration) {
            // Cooldown global corto tras la aparición.
            setState(BossState.IDLE);
            this.globalCooldown = 20;
        }
    }

    // ===== Ataques de figura: sable 2 y 3 =====

    private void tickSabre(ServerLevel level, LivingEntity target, int[] hits) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        this.m_21573_().m_26573_();
        int t = this.stateTicks;
        for (int i = 0; i < hits.length; i++) {
            // Hit 0 is warned on the first tick of the state, every later hit 6 ticks before it
            // lands; only later hits turn toward the target again, so the first swing follows the
            // facing set by startAttack.
            int warn = i == 0 ? 1 : hits[i] - 6;
            if (t == warn) {
                m_5496_(ModSounds.SABRE_DRAW.get(), 1.6F, i == 0 ? 0.8F : 1.1F);
                Fx.burst(level, ParticleTypes.f_175830_, handPos(false), 8, 0.2, 0.2, 0.1);
                if (target != null && i > 0) {
                    faceTowards(target);
                }
            }
            if (t == hits[i]) {
                Vec3 f = forward();
                // Each hit lunges 0.35 along the facing but keeps the vertical velocity, so a
                // swing does not cancel a fall or a jump.
                m_20334_(f.f_82479_ * 0.35, m_20184_().f_82480_, f.f_82481_ * 0.35);
                sabreSlash(level, cfg, i);
            }
        }
        // The state's duration, not the last hit tick, ends the combo, leaving time after the
        // final swing.
        if (t >= getState().duration) {
            finishAttack();
        }
    }

    private void sabreSlash(ServerLevel level, HochmeisterConfig cfg, int index) {
        m_5496_(ModSounds.SABRE_SWING.get(), 1.8F, 0.9F + index * 0.1F);
        Vec3 center = m_20182_().m_82520_(0, 1.2, 0);
        Vec3 fwd = forward();
        // The boolean alternates per hit (true for indices 0 and 2) and the last argument steps
        // -0.25, 0, 0.25 across the three indices.
        Fx.slashArc(level, center, this.f_20883_, cfg.sabreRange * 0.8, cfg.sabreArcDegrees, index % 2 == 0, 0.25 * (index - 1));

        // sabreArcDegrees acts as the half-angle on each side of the facing: with 70, anything
        // within 70 degrees left or right is hit.
        double cosLimit = Math.cos(Math.toRadians(cfg.sabreArcDegrees));
        AABB box = m_20191_().m_82377_(cfg.sabreRange, 1.0, cfg.sabreRange);
        double damage = m_21133_(Attributes.f_22281_) * (index == 2 ? 1.25 : 1.0);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, this::canAffect)) {
            Vec3 to = e.m_20182_().m_82546_(m_20182_());
            double horiz = to.m_165924_();
            // Distance is measured horizontally to the target's centre and loosened by half its
            // width, so wide mobs at the edge still count.
            if (horiz > cfg.sabreRange + e.m_20205_() * 0.5) {
                continue;
            }
            Vec3 dir = new Vec3(to.f_82479_, 0.0, to.f_82481_).m_82541_();
            // Within 0.6 blocks the direction is unreliable, so the angle test is skipped and
            // anything that close is hit.
            if (horiz > 0.6 && dir.m_82526_(fwd) < cosLimit) {
                continue;
            }
            // The sound, particles and knockback follow only if the hit was accepted, so immune
            // targets are not thrown back.
            if (e.m_6469_(m_269291_().m_269333_(this), (float) damage)) {
                m_5496_(ModSounds.SABRE_HIT.get(), 1.2F, 1.0F);
                Fx.burst(level, ParticleTypes.f_123797_, e.m_20182_().m_82520_(0, e.m_20206_() * 0.6, 0), 12, 0.3, 0.3, 0.3);
                Fx.burst(level, ParticleTypes.f_175830_, e.m_20182_().m_82520_(0, e.m_20206_() * 0.6, 0), 6, 0.2, 0.2, 0.2);
                knockback(e, dir, cfg.sabreKnockback, 0.25);
            }
        }
    }

    // ===== Golpe al suelo (fase 2+) =====

    private void tickSlam(ServerLevel level, LivingEntity target) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        this.m_21573_().m_26573_();
        int t = this.stateTicks;
        if (t == 1) {
            m_5496_(ModSounds.SLAM_CHARGE.get(), 2.0F, 0.7F);
        }
        // Aviso: el radio se marca con polvo rojo en oleadas.
        if (t < SLAM_IMPACT && t % 3 == 0) {
            Fx.ring(level, new DustParticleOptions(rgb(0xB01818), 1.6F), m_20182_().m_82520_(0, 0.15, 0), cfg.slamRadius, 40, 0.0);
            Fx.burst(level, ParticleTypes.f_123762_, handPos(false), 3, 0.1, 0.1, 0.02);
        }
        if (t == SLAM_IMPACT) {
            slamImpact(level, cfg);
        }
        if (t > SLAM_IMPACT && t <= SLAM_IMPACT + 8) {
            // The dust ring grows linearly over the 8 ticks after impact: with a radius of 6, tick
            // 28 draws it at 3.0.
            double r = cfg.slamRadius * (t - SLAM_IMPACT) / 8.0;
            BlockState ground = level.m_8055_(m_20183_().m_7495_());
            // Standing over air would give air particles, so a fixed block state is used instead.
            if (ground.m_60795_()) {
                ground = Blocks.f_50069_.m_49966_();
            }
            Fx.ring(level, new BlockParticleOption(ParticleTypes.f_123794_, ground), m_20182_().m_82520_(0, 0.1, 0),
                    r, 28 + (int) (r * 6), 0.15);
            Fx.ring(level, ParticleTypes.f_123796_, m_20182_().m_82520_(0, 0.2, 0), r, 12, 0.02);
        }
        if (t >= BossState.SLAM.duration) {
            finishAttack();
        }
    }

    private void slamImpact(ServerLevel level, HochmeisterConfig cfg) {
        m_5496_(ModSounds.SLAM_IMPACT.get(), 3.0F, 0.8F);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.2F, 0.6F);
        Fx.burst(level, ParticleTypes.f_123813_, m_20182_().m_82549_(forward().m_82490_(1.5)).m_82520_(0, 0.2, 0), 3, 0.4, 0.1, 0);

        AABB box = m_20191_().m_82377_(cfg.slamRadius, 2.0, cfg.slamRadius);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, this::canAffect)) {
            double dist = e.m_20182_().m_82546_(m_20182_()).m_165924_();
            // The box is only a coarse search; the real test is a horizontal circle of slamRadius
            // and a height difference of at most 2.5.
            if (dist > cfg.slamRadius || Math.abs(e.m_20186_() - m_20186_()) > 2.5) {
                continue;
            }
            // Damage and knockback fall off linearly from full at the centre to half at the edge:
            // with a radius of 6, a target at 3 takes 0.75 of slamDamage.
            float falloff = (float) (1.0 - 0.5 * dist / cfg.slamRadius);
            if (e.m_6469_(m_269291_().m_269333_(this), (float) cfg.slamDamage * falloff)) {
                Vec3 dir = new Vec3(e.m_20185_() - m_20185_(), 0.0, e.m_20189_() - m_20189_());
                // A target almost exactly on the centre has no usable direction, so it is pushed
                // along the boss's facing.
                dir = dir.m_82556_() < 1.0E-4 ? forward() : dir.m_82541_();
                knockback(e, dir, cfg.slamKnockback * falloff, 0.55);
            }
        }
        if (cfg.cameraShake) {
            for (ServerPlayer player : level.m_8795_(p -> p.m_20280_(this) < Math.pow(cfg.slamRadius * 2.5, 2))) {
                double d = Math.sqrt(player.m_20280_(this));
                // Shake reaches 2.5 times the radius and weakens with distance, never below 0.15:
                // with a radius of 6, a player at 12 blocks gets 1 minus 0.8, or 0.2.
                float strength = (float) Mth.m_14008_(1.0 - d / (cfg.slamRadius * 2.5), 0.15, 1.0);
                CameraShakePayload.send(player, strength, 14);
            }
        }
    }

    // ===== Invocación (imperiales) =====

    private void tickSummon(ServerLevel level, LivingEntity target) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        this.m_21573_().m_26573_();
        int t = this.stateTicks;
        if (t == 1) {
            m_5496_(ModSounds.SUMMON_CAST.get(), 2.5F, 0.9F);
        }
        // Espiral de invocación hasta que aparecen los guardias.
        if (t < SUMMON_SPAWN) {
            Fx.spiral(level, ParticleTypes.f_123809_, m_20182_(), 1.4, t, 6);
            Fx.burst(level, ParticleTypes.f_123771_, handPos(false).m_82520_(0, 0.6, 0), 2, 0.1, 0.1, 0.02);
        }
        if (t == SUMMON_SPAWN) {
            int alive = countGuards(level);
            // The count is summonMin plus a random offset bounded by summonMax minus summonMin
            // plus 1, capped by the free slots under maxGuardsAlive. With min 2, max 4, a cap of 6
            // and 3 alive, a draw of 4 is cut to 3; if no slot is free the loop does not run.
            int amount = Math.min(cfg.summonMin + this.f_19796_.m_188503_(cfg.summonMax - cfg.summonMin + 1),
                    cfg.maxGuardsAlive - alive);
            for (int i = 0; i < amount; i++) {
                spawnGuard(level, i, amount, target);
            }
        }
        if (t >= BossState.SUMMON.duration) {
            finishAttack();
        }
    }

    private int countGuards(ServerLevel level) {
        // Only living guards within 48 blocks whose owner id is this boss's UUID count, so guards
        // of another boss do not block a summon.
        UUID id = m_20148_();
        return level.m_6443_(ImperialGuardEntity.class, m_20191_().m_82400_(48.0),
                guard -> guard.m_6084_() && id.equals(guard.getOwnerId())).size();
    }

    private void spawnGuard(ServerLevel level, int index, int total, LivingEntity target) {
        // Guards are spread evenly around the boss with up to 0.6 radians of jitter: three guards
        // start near 0, 2.09 and 4.19 radians, each 2.5 to 4.5 blocks out.
        double angle = Math.PI * 2.0 * index / Math.max(1, total) + this.f_19796_.m_188500_() * 0.6;
        double radius = 2.5 + this.f_19796_.m_188500_() * 2.0;
        double x = m_20185_() + Math.cos(angle) * radius;
        double z = m_20189_() + Math.sin(angle) * radius;
        Optional<BlockPos> ground = findGround(level, BlockPos.m_274561_(x, m_20186_(), z));
        // When no standing spot is found near the chosen column, the guard appears at the boss's
        // own block.
        BlockPos pos = ground.orElse(m_20183_());

        ImperialGuardEntity guard = ModEntities.IMPERIAL_GUARD.get().m_20615_(level);
        if (guard == null) {
            return;
        }
        guard.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, m_146908_(), 0.0F);
        // The guard is initialised as a summoned mob before the owner and target are set, so its
        // own setup cannot overwrite them.
        guard.m_6518_(level, level.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
        guard.setOwnerId(this.m_20148_());
        if (target != null) {
            guard.m_6710_(target);
        }
        level.m_7967_(guard);
        Vec3 p = guard.m_20182_();
        Fx.burst(level, ParticleTypes.f_123755_, p.m_82520_(0, 1.0, 0), 25, 0.3, 0.9, 0.02);
        Fx.burst(level, ParticleTypes.f_123745_, p.m_82520_(0, 0.2, 0), 15, 0.4, 0.1, 0.03);
        Fx.ring(level, ParticleTypes.f_123771_, p.m_82520_(0, 0.1, 0), 0.9, 14, 0);
        level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, ModSounds.SUMMON_ARRIVE.get(), SoundSource.HOSTILE,
                1.2F, 0.8F + this.f_19796_.m_188501_() * 0.3F);
    }

    /** Busca suelo sólido cerca de la columna con dos bloques de aire encima. */
    private static Optional<BlockPos> findGround(ServerLevel level, BlockPos start) {
        // Seven heights are tried from 2 above to 4 below, top first, so the highest fitting spot
        // wins: solid collision below and empty collision in the block and the one above it.
        for (int dy = 2; dy >= -4; dy--) {
            BlockPos pos = start.m_6630_(dy);
            BlockPos below = pos.m_7495_();
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()
                    && level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                    && level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    // ===== Agarre: aviso =====

    @Nullable
    private Entity lockedTarget(ServerLevel level) {
        // Resolution by runtime id returns null once the entity has left the level, and every
        // caller checks for that.
        return this.lockedTargetId >= 0 ? level.m_6815_(this.lockedTargetId) : null;
    }

    private void tickGrabWindup(ServerLevel level) {
        this.m_21573_().m_26573_();
        Entity target = lockedTarget(level);
        int t = this.stateTicks;
        if (t == 1) {
            m_5496_(ModSounds.GRAB_WARN.get(), 2.5F, 1.1F);
        }
        // Destello blanco a la altura de los ojos como aviso.
        Fx.burst(level, new DustParticleOptions(rgb(0xFFFFFF), 1.2F), m_146892_(), 2, 0.25, 0.1, 0);
        Fx.burst(level, ParticleTypes.f_175830_, handPos(true), 2, 0.15, 0.15, 0.05);
        // Turning stops 4 ticks before the end, so a target that moves late can slip out of the
        // dash line.
        if (target != null && t < BossState.GRAB_WINDUP.duration - 4) {
            faceTowards(target);
        }
        if (t >= BossState.GRAB_WINDUP.duration) {
            // A target that vanished or became unaffectable ends the attack normally instead of
            // dashing at nothing.
            if (target == null || !canAffect(target)) {
                finishAttack();
                return;
            }
            Vec3 to = target.m_20182_().m_82546_(m_20182_());
            // The direction is frozen here, flattened to the horizontal and normalised;
            // tickGrabDash does not steer.
            this.dashDirection = new Vec3(to.f_82479_, 0.0, to.f_82481_).m_82541_();
            m_5496_(ModSounds.GRAB_DASH.get(), 2.0F, 1.0F);
            setState(BossState.GRAB_DASH);
        }
    }

    // ===== Agarre: embestida =====

    private void tickGrabDash(ServerLevel level) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        Entity target = lockedTarget(level);
        Vec3 v = this.dashDirection.m_82490_(cfg.grabDashSpeed);
        // Horizontal velocity is forced every tick while gravity keeps acting on the vertical
        // part.
        m_20334_(v.f_82479_, m_20184_().f_82480_, v.f_82481_);
        Fx.burst(level, ParticleTypes.f_123796_, m_20182_().m_82520_(0, 0.2, 0), 2, 0.3, 0.05, 0.01);

        // The catch test widens the boss's box by 0.7 sideways and 0.2 vertically, so a near miss
        // still grabs.
        if (target != null && canAffect(target) && m_20191_().m_82377_(0.7, 0.2, 0.7).m_82381_(target.m_20191_())) {
            startHold(level, (LivingEntity) target);
            return;
        }
        // A miss is either running out of dash ticks or a horizontal collision after tick 2, which
        // skips the first ticks of the dash.
        if (this.stateTicks >= cfg.grabDashMaxTicks || (this.f_19862_ && this.stateTicks > 2)) {
            m_20256_(Vec3.f_82478_);
            this.grabMisses++;
            // With 2 attempts, the first miss starts a new wind-up without any global cooldown and
            // the second leaves the boss EXPOSED. A target that is gone or beyond 1.5 times the
            // grab range ends the attack without exposure.
            if (this.grabMisses < cfg.grabAttempts) {
                if (target instanceof LivingEntity living && canAffect(living) && m_20270_(living) <= cfg.grabMaxDistance * 1.5) {
                    faceTowards(living);
                    setState(BossState.GRAB_WINDUP);
                } else {
                    finishAttack();
                }
                return;
            }
            m_5496_(ModSounds.EXPOSED.get(), 2.0F, 0.8F);
            setState(BossState.EXPOSED);
        }
    }

    private void startHold(ServerLevel level, LivingEntity target) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        m_20256_(Vec3.f_82478_);
        // grabbedId is set before mounting, because m_7310_ accepts only that id as a passenger.
        this.grabbedId = target.m_19879_();
        faceTowards(target);
        // The damage lands before the mount; the passenger is forced on even if the hit was
        // blocked.
        target.m_6469_(m_269291_().m_269333_(this), (float) cfg.grabHitDamage);
        target.m_7998_(this, true);
        m_5496_(ModSounds.SABRE_HIT.get(), 1.5F, 0.6F);
        setState(BossState.GRAB_HOLD);
    }

    /** Solo admite como pasajero al agarrado. */
    @Override
    protected boolean m_7310_(Entity passenger) {
        // A second passenger is refused even with a matching id, so the boss carries at most one
        // entity.
        return passenger.m_19879_() == this.grabbedId && m_20197_().isEmpty();
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        // The passenger hangs from the hand with 0.85 of its height below it, so the hand holds it
        // near the top of its body.
        Vec3 hand = grabHoldHandPos(this.stateTicks);
        moveFunction.m_20372_(passenger, hand.f_82479_, hand.f_82480_ - passenger.m_20206_() * 0.85, hand.f_82481_);
    }

    @Override
    public Vec3 m_7688_(LivingEntity entity) {
        // Uses the same hand point as the passenger placement, so both give the same position on
        // the same tick.
        return grabHoldHandPos(this.stateTicks).m_82492_(0, entity.m_20206_() * 0.85, 0);
    }

    /** Recorrido de la mano a lo largo del agarre (alzar → elevar → soltar). */
    private Vec3 grabHoldHandPos(int t) {
        // The lift is eased with smoothstep over GRAB_LIFT_END ticks: at tick 7, p is 0.5, the
        // height is 2.35 and the reach is 1.0; from tick 14 the hand sits at 3.1 high and 0.95
        // forward.
        float p = Mth.m_14036_(t / (float) GRAB_LIFT_END, 0.0F, 1.0F);
        p = p * p * (3.0F - 2.0F * p); // ease in-out del alzado
        double height = Mth.m_14139_(p, 1.6, 3.1);
        double fwd = Mth.m_14139_(p, 1.05, 0.95);
        // From tick 23 the hand pulls back over 8 ticks: at tick 30 and after, the height is 3.35
        // and the reach is 0.25. The hand is also 0.45 to the left.
        if (t > GRAB_LIFT_END + 8) {
            float q = Mth.m_14036_((t - (GRAB_LIFT_END + 8)) / 8.0F, 0.0F, 1.0F);
            height += 0.25 * q;
            fwd -= 0.7 * q;
        }
        return m_20182_().m_82549_(forward().m_82490_(fwd)).m_82549_(left().m_82490_(0.45)).m_82520_(0, height, 0);
    }

    // ===== Agarre: aguanta =====

    private void tickGrabHold(ServerLevel level) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        this.m_21573_().m_26573_();
        // Horizontal motion is zeroed each tick so nothing drags the boss while it holds someone.
        m_20334_(0.0, m_20184_().f_82480_, 0.0);
        Entity held = this.grabbedId >= 0 ? level.m_6815_(this.grabbedId) : null;
        int t = this.stateTicks;

        // If the held entity dies, leaves or becomes unaffectable, the grab ends with the usual
        // global cooldown.
        if (held == null || !canAffect(held)) {
            if (held != null) {
                held.m_8127_();
            }
            this.grabbedId = -1;
            finishAttack();
            return;
        }

        // Before the throw, a victim that got off is put back on every tick.
        if (t < GRAB_THROW && held.m_20202_() != this) {
            held.m_7998_(this, true);
        }
        if (t == GRAB_LIFT_END) {
            m_5496_(ModSounds.HOCHMEISTER_ROAR.get(), 2.0F, 1.2F);
        }
        if (t == GRAB_THROW) {
            throwHeld(level, (LivingEntity) held, cfg);
        }
        if (t >= BossState.GRAB_HOLD.duration) {
            finishAttack();
        }
    }

    // ===== Agarre: suelta (puntería geométrica) =====

    private void throwHeld(ServerLevel level, LivingEntity held, HochmeisterConfig cfg) {
        // The launch point is the hand position at the throw tick, lowered by half the victim's
        // height, the same point the victim is moved to before launch.
        Vec3 from = grabHoldHandPos(GRAB_THROW).m_82492_(0, held.m_20206_() * 0.5, 0);
        Vec3 bestDir = null;
        double bestDist = Double.MAX_VALUE;
        // Rayos horizontales a este nivel: buscan la pared más cercana contra la que lanzarlo.
        for (int i = 0; i < 16; i++) {
            double a = Math.PI * 2.0 * i / 16.0;
            Vec3 dir = new Vec3(Math.cos(a), 0.0, Math.sin(a));
            BlockHitResult hit = level.m_45547_(new ClipContext(from, from.m_82549_(dir.m_82490_(14.0)),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                double d = hit.m_82450_().m_82554_(from);
                if (d > 1.5 && d < bestDist) {
                    bestDist = d;
                    bestDir = dir;
                }
            }
        }

        Vec3 velocity;
        if (bestDir != null) {
            // Speed grows with the wall distance but is held between 1.3 and 2.8: 6 blocks give
            // 1.92, 3 blocks give 0.96 raised to 1.3, and 10 blocks give 3.2 cut to 2.8.
            double speed = Mth.m_14008_(bestDist * 0.32, 1.3, 2.8);
            velocity = bestDir.m_82490_(speed).m_82520_(0, 0.18, 0);
        } else {
            // With no wall in reach, the victim is flung forward at 1.9 with a higher arc of 0.45.
            velocity = forward().m_82490_(1.9).m_82520_(0, 0.45, 0);
        }

        // The victim is dismounted and the id cleared before it is moved, so m_7310_ refuses any
        // re-mount during the launch.
        held.m_8127_();
        this.grabbedId = -1;
        held.m_6021_(from.f_82479_, from.f_82480_, from.f_82481_);
        held.m_20256_(velocity);
        // The same flag knockback sets after changing motion is set here after the new velocity.
        held.f_19864_ = true;
        held.m_183634_();
        // Tracking stores horizontal speed only, which tickThrown compares for a sudden stop.
        this.thrown.add(new Thrown(held.m_19879_(), velocity.m_165924_()));
        m_5496_(ModSounds.GRAB_THROW.get(), 2.0F, 0.9F);
        Fx.burst(level, ParticleTypes.f_123796_, from, 10, 0.3, 0.3, 0.05);
    }

    // ===== Lanzados: seguimiento y daño por impacto =====

    private void tickThrown(ServerLevel level) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        Iterator<Thrown> it = this.thrown.iterator();
        while (it.hasNext()) {
            Thrown th = it.next();
            th.ticks++;
            Entity e = level.m_6815_(th.entityId);
            // Entries whose entity is gone or dead are dropped without damage.
            if (!(e instanceof LivingEntity living) || !living.m_6084_()) {
                it.remove();
                continue;
            }
            // Choque contra pared: colisión horizontal o frenazo brusco en el aire.
            double speed = living.m_20184_().m_165924_();
            // A wall counts as hit on horizontal collision, or after tick 2 when horizontal speed
            // drops below a quarter of the launch speed while airborne: launched at 2.0, below
            // 0.5.
            boolean wall = living.f_19862_
                    || (th.ticks > 2 && speed < th.initialSpeed * 0.25 && !living.m_20096_());
            // Wall detection needs tick 2 or more, so contact on the very first tick is ignored.
            if (wall && th.ticks > 1) {
                // The wall hit uses m_269515_ as its source, while the landing hit below names the
                // boss as attacker.
                living.m_6469_(m_269291_().m_269515_(), (float) cfg.grabWallDamage);
                stun(living, cfg.grabStunTicks);
                Vec3 p = living.m_20182_().m_82520_(0, living.m_20206_() * 0.5, 0);
                // Particles take the block 0.8 ahead along the victim's motion, taken as the wall
                // it struck.
                BlockState wallState = level.m_8055_(BlockPos.m_274446_(p.m_82549_(living.m_20184_().m_82541_().m_82490_(0.8))));
                if (!wallState.m_60795_()) {
                    Fx.burst(level, new BlockParticleOption(ParticleTypes.f_123794_, wallState), p, 40, 0.4, 0.6, 0.15);
                }
                Fx.burst(level, ParticleTypes.f_123797_, p, 20, 0.4, 0.5, 0.3);
                level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, ModSounds.WALL_IMPACT.get(), SoundSource.HOSTILE, 1.5F, 0.8F);
                it.remove();
                continue;
            }
            // Aterriza sin chocar (golpe menor) o se agota el seguimiento.
            if (th.ticks > 40 || (th.ticks > 6 && living.m_20096_())) {
                if (th.ticks <= 40) {
                    living.m_6469_(m_269291_().m_269333_(this), (float) cfg.grabWallDamage * 0.4F);
                    stun(living, cfg.grabStunTicks / 2);
                }
                it.remove();
            }
        }
    }

    private void stun(LivingEntity e, int ticks) {
        // All three effects share the same duration, with amplifiers 6, 1 and 2, and name the boss
        // as their source.
        e.m_147207_(new MobEffectInstance(MobEffects.f_19597_, ticks, 6, false, true), this);
        e.m_147207_(new MobEffectInstance(MobEffects.f_19613_, ticks, 1, false, true), this);
        e.m_147207_(new MobEffectInstance(MobEffects.f_19599_, ticks, 2, false, true), this);
    }

    // ===== Cruz (ataque telegrafiado) =====

    /** Cruz: salto atrás, aviso marcado en el suelo y golpe en área. */
    private void tickCross(ServerLevel level) {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        this.m_21573_().m_26573_();
        int t = this.stateTicks;
        // The strike tick depends on config: with crossWarnTicks 40 it lands at 52.
        int strike = CROSS_LEAP + cfg.crossWarnTicks;

        if (t == 1) {
            // Salto hacia atrás para tomar distancia.
            Entity target = lockedTarget(level);
            if (target != null) {
                faceTowards(target);
            }
            Vec3 back = forward().m_82490_(-0.95);
            // The leap back moves 0.95 against the facing with 0.42 up; f_19812_ is set right
            // after so the new velocity takes effect.
            m_20334_(back.f_82479_, 0.42, back.f_82481_);
            this.f_19812_ = true; // aplica el impulso del salto
            m_5496_(SoundEvents.f_11867_, 2.5F, 0.7F);
            Fx.burst(level, ParticleTypes.f_123796_, m_20182_().m_82520_(0, 0.2, 0), 14, 0.6, 0.1, 0.05);
        }
        if (t == CROSS_LEAP) {
            // La cruz se fija en su posición y orientación actuales.
            Entity target = lockedTarget(level);
            if (target != null) {
                faceTowards(target);
            }
            // Centre, axis and side are captured once here; the warning and the strike use these
            // saved values, so the boss cannot move the cross afterwards.
            this.crossCenter = m_20182_();
            this.crossAxis = forward();
            this.crossSide = left();
            m_5496_(SoundEvents.f_11862_, 3.0F, 0.6F);
        }

        // Aviso: quieto, con las manos ardiendo y la cruz dibujada en el suelo.
        if (t >= CROSS_LEAP && t < strike) {
            // Horizontal motion is zeroed through the warning so the leap momentum stops.
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            for (boolean left : new boolean[]{true, false}) {
                Vec3 h = handPos(left).m_82520_(0, 0.6, 0);
                level.m_8767_(ParticleTypes.f_123811_, h.f_82479_, h.f_82480_, h.f_82481_, 0, 0.75, 0.08, 0.08, 1.0);
                level.m_8767_(ParticleTypes.f_123811_, h.f_82479_, h.f_82480_, h.f_82481_, 0, 0.55, 0.05, 0.05, 1.0);
            }
            // Aviso más insistente cuando falta poco.
            int ticksLeft = strike - t;
            // The cross is redrawn every 4 ticks, then every 2 with larger dust once 20 or fewer
            // ticks remain: with a strike at 52 the faster redraw starts at tick 32.
            int every = ticksLeft <= 20 ? 2 : 4;
            if ((t - CROSS_LEAP) % every == 0) {
                drawCross(level, cfg, ticksLeft <= 20 ? 2.2F : 1.5F);
            }
            if ((t - CROSS_LEAP) % 20 == 0) {
                // A rising tone every 20 ticks of the warning, with pitch 0.5, 0.65, 0.8 and so
                // on.
                m_5496_(SoundEvents.f_11868_, 2.0F, 0.5F + 0.15F * ((t - CROSS_LEAP) / 20));
            }
        }

        if (t == strike) {
            crossStrike(level, cfg);
        }
        // The attack ends CROSS_RECOVER ticks after the strike through finishAttack.
        if (t >= strike + CROSS_RECOVER) {
            finishAttack();
        }
    }

    private void drawCross(ServerLevel level, HochmeisterConfig cfg, float size) {
        // Dos capas de polvo rojo: bordes y relleno oscuro.
        DustParticleOptions red = new DustParticleOptions(rgb(0xE01414), size);
        DustParticleOptions dark = new DustParticleOptions(rgb(0x7A0606), size * 0.9F);
        double len = cfg.crossLength;
        double w = cfg.crossHalfWidth;
        double y = crossCenter.f_82480_ + 0.12;
        for (int arm = 0; arm < 2; arm++) {
            Vec3 axis = arm == 0 ? crossAxis : crossSide;
            Vec3 perp = arm == 0 ? crossSide : crossAxis;
            // Borde exterior del brazo, a todo lo largo.
            for (double a = -len; a <= len + 1.0e-6; a += 0.8) {
                for (double side : new double[]{-w, w}) {
                    // Edge points inside the crossing square are skipped: with a half-width of
                    // 1.5, any |a| below 1.3. This keeps each arm's edges from running through the
                    // middle.
                    if (Math.abs(a) < w - 0.2) {
                        continue; // evita duplicar el centro con el otro brazo
                    }
                    Vec3 p = crossCenter.m_82549_(axis.m_82490_(a)).m_82549_(perp.m_82490_(side));
                    level.m_8767_(red, p.f_82479_, y, p.f_82481_, 1, 0.04, 0, 0.04, 0);
                }
                // Relleno disperso de polvo oscuro.
                if (this.f_19796_.m_188501_() < 0.45F) {
                    Vec3 p = crossCenter.m_82549_(axis.m_82490_(a)).m_82549_(perp.m_82490_((this.f_19796_.m_188500_() * 2.0 - 1.0) * w));
                    level.m_8767_(dark, p.f_82479_, y, p.f_82481_, 1, 0.05, 0, 0.05, 0);
                }
            }
            // Tapas de las puntas.
            for (double b = -w; b <= w + 1.0e-6; b += 0.5) {
                for (double end : new double[]{-len, len}) {
                    Vec3 p = crossCenter.m_82549_(axis.m_82490_(end)).m_82549_(perp.m_82490_(b));
                    level.m_8767_(red, p.f_82479_, y, p.f_82481_, 1, 0.02, 0, 0.02, 0);
                }
            }
        }
    }

    /** ¿El punto cae dentro de la cruz (con margen por el ancho del entity)? */
    private boolean insideCross(Entity e, HochmeisterConfig cfg) {
        Vec3 d = e.m_20182_().m_82546_(crossCenter);
        // Anything more than 3.5 blocks above or below the cross centre is never hit.
        if (Math.abs(d.f_82480_) > 3.5) {
            return false;
        }
        // along and across are the offsets projected on the two arm directions. The cross is the
        // union of two rectangles, each widened by half the entity's width: with length 8,
        // half-width 1.5 and a width of 0.6, along 8.2 and across 1.7 still counts.
        double along = d.f_82479_ * crossAxis.f_82479_ + d.f_82481_ * crossAxis.f_82481_;
        double across = d.f_82479_ * crossSide.f_82479_ + d.f_82481_ * crossSide.f_82481_;
        double w = cfg.crossHalfWidth + e.m_20205_() / 2.0f;
        double len = cfg.crossLength + e.m_20205_() / 2.0f;
        return (Math.abs(along) <= len && Math.abs(across) <= w)
                || (Math.abs(across) <= len && Math.abs(along) <= w);
    }

    /** Daño de la cruz: el config es "vanilla Normal"; sube en Fácil y baja en Difícil. */
    private float crossDamageFor(Entity e, HochmeisterConfig cfg) {
        double base = cfg.crossDamage;
        // Only players are adjusted; other mobs take the config value unchanged.
        if (e instanceof Player) {
            Difficulty d = m_9236_().m_46791_();
            if (d == Difficulty.EASY) {
                // On Easy the value rises to twice (base minus 1) when that is larger: 10 becomes
                // 18, while 1.5 stays 1.5 because 1.0 is smaller.
                base = Math.max(base, (base - 1.0) * 2.0);
            } else if (d == Difficulty.HARD) {
                // On Hard it is divided by 1.5: 9 becomes 6.
                base /= 1.5;
            }
        }
        return (float) base;
    }

    /** Impacto: explosión de sonido, pilar de fuego siguiendo la cruz y golpe de área. */
    private void crossStrike(ServerLevel level, HochmeisterConfig cfg) {
        double len = cfg.crossLength;
        // The search box covers the whole cross plus one block, and 4 blocks above and below;
        // insideCross does the exact check.
        AABB box = new AABB(crossCenter, crossCenter).m_82377_(len + 1.0, 4.0, len + 1.0);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, candidate -> canAffect(candidate) && insideCross(candidate, cfg))) {
            // Ignora la invulnerabilidad reciente para que la cruz siempre golpee.
            e.f_19802_ = 0;
            if (e.m_6469_(m_269291_().m_269333_(this), crossDamageFor(e, cfg))) {
                // Lo lanza hacia arriba sin importar la resistencia al empuje.
                e.m_20334_(e.m_20184_().f_82479_, 0.55, e.m_20184_().f_82481_);
                e.f_19864_ = true;
            }
        }
        double y = crossCenter.f_82480_ + 0.2;
        for (int arm = 0; arm < 2; arm++) {
            Vec3 axis = arm == 0 ? crossAxis : crossSide;
            for (double a = -len; a <= len + 1.0e-6; a += 1.0) {
                Vec3 p = crossCenter.m_82549_(axis.m_82490_(a));
                // Un pilar de fuego que nace en la cruz y sube.
                level.m_8767_(ParticleTypes.f_123744_, p.f_82479_, y, p.f_82481_, 6, 0.6, 0.6, 0.6, 0.04);
                level.m_8767_(ParticleTypes.f_123745_, p.f_82479_, y, p.f_82481_, 3, 0.5, 0.2, 0.5, 0.08);
                level.m_8767_(new DustParticleOptions(rgb(0xFF2020), 2.5F), p.f_82479_, y + 0.4, p.f_82481_, 3, 0.6, 0.6, 0.6, 0);
                level.m_8767_(ParticleTypes.f_123756_, p.f_82479_, y, p.f_82481_, 1, 0.5, 0.1, 0.5, 0);
                // Every fourth block along each arm also gets a larger burst; the rounding keeps
                // float steps like 3.9999 from missing it.
                if (Math.round(a) % 4 == 0) {
                    level.m_8767_(ParticleTypes.f_123813_, p.f_82479_, y + 0.5, p.f_82481_, 1, 0, 0, 0, 0);
                }
            }
        }
        level.m_6263_(null, crossCenter.f_82479_, crossCenter.f_82480_, crossCenter.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 3.0F, 0.7F);
        level.m_6263_(null, crossCenter.f_82479_, crossCenter.f_82480_, crossCenter.f_82481_, SoundEvents.f_11862_, SoundSource.HOSTILE, 3.0F, 0.5F);
        level.m_6263_(null, crossCenter.f_82479_, crossCenter.f_82480_, crossCenter.f_82481_, SoundEvents.f_12090_, SoundSource.HOSTILE, 2.0F, 1.2F);
        if (cfg.cameraShake) {
            for (ServerPlayer player : level.m_8795_(
                    nearby -> nearby.m_20238_(crossCenter) < (len + 10.0) * (len + 10.0))) {
                CameraShakePayload.send(player, 0.8F, 16);
            }
        }
    }

    // ===== Catedral =====

    private Vec3 arenaCenter() {
        // Callers must make sure altarPos and altarFacing are set; the centre is the middle of the
        // block 18 steps along the facing.
        return Vec3.m_82512_(this.altarPos.m_5484_(this.altarFacing, 18));
    }

    /** Cierra la catedral y activa su protección. */
    private void sealArena(ServerLevel level) {
        // A boss without an altar, or a dead one, never seals anything.
        if (this.altarPos == null || this.altarFacing == null || getState() == BossState.DEATH) {
            return;
        }
        // Resetting the idle counter here gives the arena a full release delay from every new
        // seal.
        this.arenaActive = true;
        this.arenaIdleTicks = 0;
        closeDoor(level);
        // Protection is keyed by this boss's UUID, so calling it again (as tickArena does) updates
        // the same entry.
        ArenaProtection.update(m_20148_(), level.m_46472_(), arenaCenter(), HochmeisterConfig.get().arenaRadius);
    }

    /** Suelta la catedral: la puerta se abre y la protección se retira. */
    private void releaseArena(ServerLevel level) {
        // The door opens before arenaActive is cleared and protection removed.
        openDoor(level);
        this.arenaActive = false;
        ArenaProtection.remove(m_20148_());
    }

    /**
     * Cierra la salida con barrotes de hierro (3 de ancho, 5 de alto y un dintel) en los
     * huecos de aire, y guarda los bloques colocados para retirarlos después.
     */
    private void closeDoor(ServerLevel level) {
        if (this.doorClosed) {
            return;
        }
        // The door is centred 37 blocks along the facing. Offsets -1 to 1 along the rotated
        // direction and heights -2 to 2 give 15 spots, plus one above the middle, for 16 in all.
        BlockPos base = this.altarPos.m_5484_(this.altarFacing, ALTAR_TO_DOOR);
        Direction perp = this.altarFacing.m_122427_();
        List<BlockPos> spots = new ArrayList<>();
        for (int k = -1; k <= 1; k++) {
            for (int dy = -2; dy <= 2; dy++) {
                spots.add(base.m_5484_(perp, k).m_6630_(dy));
            }
        }
        spots.add(base.m_6630_(3)); // dintel
        BlockState bars = Blocks.f_50183_.m_49966_();
        for (BlockPos p : spots) {
            // Only loaded air blocks are filled, and only those are recorded, so openDoor never
            // removes blocks that were there before.
            if (level.m_46749_(p) && level.m_8055_(p).m_60795_()) {
                level.m_7731_(p, bars, 3);
                this.doorBlocks.add(p.m_7949_());
            }
        }
        // Ajusta la forma de los barrotes a sus vecinos.
        for (BlockPos p : this.doorBlocks) {
            level.m_7731_(p, Block.m_49931_(level.m_8055_(p), level, p), 3);
        }
        this.doorClosed = true;
        Vec3 c = Vec3.m_82512_(base);
        level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_12055_, SoundSource.BLOCKS, 2.0F, 0.5F);
        level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_11668_, SoundSource.BLOCKS, 1.0F, 0.5F);
        Fx.burst(level, ParticleTypes.f_123755_, c, 20, 1.0, 1.5, 0.02);
    }

    /** Abre la salida retirando los barrotes colocados. */
    private void openDoor(ServerLevel level) {
        if (!this.doorClosed) {
            return;
        }
        // Only recorded spots that are loaded and still hold bars are cleared; others are left as
        // they are, and the list is emptied anyway.
        for (BlockPos p : this.doorBlocks) {
            if (level.m_46749_(p) && level.m_8055_(p).m_60713_(Blocks.f_50183_)) {
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                Fx.burst(level, ParticleTypes.f_123762_, Vec3.m_82512_(p), 3, 0.3, 0.3, 0.01);
            }
        }
        if (!this.doorBlocks.isEmpty()) {
            // The closing sound plays at the first recorded bar and only when at least one bar was
            // placed.
            Vec3 c = Vec3.m_82512_(this.doorBlocks.get(0));
            level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_12056_, SoundSource.BLOCKS, 2.0F, 0.5F);
        }
        this.doorBlocks.clear();
        this.doorClosed = false;
    }

    /** Mantiene la protección y reinicia el encuentro si la catedral queda vacía demasiado tiempo. */
    private void tickArena(ServerLevel level) {
        if (this.altarPos == null || this.altarFacing == null) {
            return;
        }
        HochmeisterConfig cfg = HochmeisterConfig.get();
        // Protection is refreshed every tick, even between the player checks.
        ArenaProtection.update(m_20148_(), level.m_46472_(), arenaCenter(), cfg.arenaRadius);

        // The player scan runs once per 20 values of f_19797_, which is why the idle counter grows
        // by 20 per check.
        if (this.f_19797_ % 20 != 0) {
            return;
        }
        boolean inside = false;
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_6084_() && !p.m_5833_() && !p.m_7500_() && isInsideCathedral(p)) {
                inside = true;
            }
        }
        if (inside) {
            this.arenaIdleTicks = 0;
            return;
        }
        // With arenaReleaseTicks 200, ten empty checks in a row, about 200 ticks, reset the
        // encounter; any player inside starts the count over.
        this.arenaIdleTicks += 20;
        // Reset total (no solo la puerta): sin jugadores bajo la bóveda, la figura se
        // desvanece y la siguiente invocación parte de cero.
        if (this.arenaIdleTicks >= cfg.arenaReleaseTicks) {
            resetEncounter(level);
        }
    }

    /** Dentro de 34 bloques del altar. */
    private boolean isInsideCathedral(Entity p) {
        // Distance is taken from the altar block centre, so 34 blocks means 1156 squared.
        return p.m_20238_(Vec3.m_82512_(this.altarPos)) <= 34.0 * 34.0;
    }

    /**
     * Si este era el último jugador dentro de la catedral, reinicia todo
     * de inmediato (sin esperar a que pase el tick periódico).
     */
    public void onPlayerLeftArena(ServerPlayer leaving) {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Ignored when the arena is not active, the boss is dying, or m_213877_ already reports
        // true.
        if (!this.arenaActive || getState() == BossState.DEATH || m_213877_()) {
            return;
        }
        for (ServerPlayer p : level.m_6907_()) {
            // The leaving player is excluded even if still within range, so their departure can
            // end the encounter at once.
            if (p != leaving && p.m_6084_() && !p.m_5833_() && !p.m_7500_() && isInsideCathedral(p)) {
                return;
            }
        }
        resetEncounter(level);
    }

    /**
     * Reinicio completo: abre la catedral, disipa los guardias, reinicia el altar y
     * retira al Hochmeister. La siguiente invocación parte de cero.
     */
    private void resetEncounter(ServerLevel level) {
        HochmeisterMod.LOGGER.info("[Hochmeister] No quedan jugadores en la catedral de {}: se reinicia la zona", this.altarPos);
        // Order matters: the arena is released and any passenger dropped before the guards and the
        // boss itself are removed.
        releaseArena(level);
        m_20153_();
        setStorming(false);

        // Disipa los aliados invocados (y su humo).
        UUID id = m_20148_();
        // Guards owned by this boss within 64 blocks are removed whether alive or not, a wider
        // range than the 48 used by countGuards.
        for (ImperialGuardEntity g : level.m_6443_(ImperialGuardEntity.class, m_20191_().m_82400_(64.0),
                owned -> id.equals(owned.getOwnerId()))) {
            Fx.burst(level, ParticleTypes.f_123755_, g.m_20182_().m_82520_(0, 1.0, 0), 12, 0.3, 0.8, 0.02);
            g.m_146870_();
        }

        // El altar vuelve a su estado inicial.
        if (this.altarPos != null && level.m_7702_(this.altarPos) instanceof ImperialAltarBlockEntity altar) {
            altar.reset();
        }

        // Y la figura se desvanece.
        Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0, 1.2, 0), 40, 0.8, 1.2, 0.03);
        Fx.burst(level, ParticleTypes.f_123745_, m_20182_().m_82520_(0, 0.3, 0), 20, 0.8, 0.2, 0.03);
        m_146870_();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // On the server this runs on every removal, including resetEncounter and the end of the
        // death sequence, so no protection entry outlives the boss.
        if (!m_9236_().m_5776_()) {
            // Muere o desaparece: la protección de la arena se retira con él.
            ArenaProtection.remove(m_20148_());
        }
    }

    // ===== Exposición tras agarre fallido =====

    private void tickExposed(ServerLevel level) {
        this.m_21573_().m_26573_();
        // Particles every 4 ticks; the state ends after exposedTicks through finishAttack, so a
        // global cooldown follows.
        if (this.stateTicks % 4 == 0) {
            Fx.burst(level, ParticleTypes.f_123762_, m_20182_().m_82520_(0, 2.0, 0), 2, 0.3, 0.2, 0.01);
            Fx.burst(level, ParticleTypes.f_175830_, m_20182_().m_82520_(0, 1.3, 0), 1, 0.3, 0.4, 0.05);
        }
        if (this.stateTicks >= HochmeisterConfig.get().exposedTicks) {
            finishAttack();
        }
    }

    public boolean isExposed() {
        return getState() == BossState.EXPOSED;
    }

    // ===== Daño, muerte y barra =====

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() instanceof ServerLevel level) {
            // Explosión: guarda el movimiento previo para anular su empuje.
            if (source.m_269533_(DamageTypeTags.f_268415_) && this.preExplosionMotion == null) {
                this.preExplosionMotion = m_20184_();
            }
            // SPAWN and dormancy reject all damage here, before the ally check.
            if (getState() == BossState.SPAWN || isDormant()) {
                return false; // inmune durante el spawn y el sueño
            }
            // Damage whose source entity is an ally is refused, so guards and illagers cannot hurt
            // the boss.
            if (source.m_7639_() != null && m_7307_(source.m_7639_())) {
                return false;
            }
            if (isExposed()) {
                // While exposed, damage is multiplied: with a multiplier of 1.5, 10 becomes 15.
                amount *= (float) HochmeisterConfig.get().exposedDamageMultiplier;
                Fx.burst(level, ParticleTypes.f_123808_, m_20182_().m_82520_(0, 1.4, 0), 6, 0.3, 0.4, 0.2);
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Passengers and the storm are dropped before the parent handles death.
        this.m_20153_();
        setStorming(false);
        super.m_6667_(source);
        if (m_9236_() instanceof ServerLevel level) {
            releaseArena(level);
            // DEATH is set after the arena is released; sealArena and the AI tick then skip a
            // dying boss.
            setState(BossState.DEATH);
            m_5496_(ModSounds.HOCHMEISTER_DEATH.get(), 3.0F, 0.8F);
        }
    }

    // ===== Muerte monumental =====

    /**
     * Sustituye la muerte vanilla: brasas subiendo por la silueta mientras dura la
     * animación, destello final y la figura desaparece.
     */
    @Override
    protected void m_6153_() {
        // The counter is increased on both sides, but particles and removal happen only on the
        // server.
        this.f_20919_++;
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (this.f_20919_ % 3 == 0) {
            Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0, 1.0, 0), 4, 0.5, 0.8, 0.02);
            Fx.burst(level, ParticleTypes.f_123746_, m_20182_().m_82520_(0, 1.0, 0), 2, 0.4, 0.6, 0.02);
        }
        // The boss is removed once the counter reaches the DEATH duration; the m_213877_ check
        // keeps it from being removed twice.
        if (this.f_20919_ >= BossState.DEATH.duration && !m_213877_()) {
            Fx.burst(level, ParticleTypes.f_123813_, m_20182_().m_82520_(0, 1.0, 0), 4, 0.5, 0.8, 0);
            level.m_7605_(this, (byte) 60); // poof de remoción
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Players are added to the boss bar here and removed in the next override.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // The bar title is updated on every name change, using the name m_5446_ returns.
        this.bossEvent.m_6456_(m_5446_());
    }

    // ===== Sonidos =====

    @Override
    protected SoundEvent m_7515_() {
        // Returning null leaves a sleeping boss silent.
        return isDormant() ? null : ModSounds.HOCHMEISTER_AMBIENT.get(); // silencio mientras duerme
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.HOCHMEISTER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.HOCHMEISTER_DEATH.get();
    }

    // ===== Empuje y colisión =====

    /** No se le empuja mientras agarra ni mientras duerme. */
    @Override
    public boolean m_6094_() {
        // Holding a victim or sleeping makes it unpushable on top of the parent's own rule.
        return getState() != BossState.GRAB_HOLD && !isDormant() && super.m_6094_();
    }

    @Override
    public boolean m_6087_() {
        return !isDormant() && super.m_6087_(); // intocable durmiendo
    }

    // ===== Geometría de la mano =====

    /** Posición aproximada de una mano del modelo en el mundo. */
    public Vec3 handPos(boolean leftHand) {
        // Hands sit 0.6 forward and 0.6 to either side at 1.3 up; true gives the left hand because
        // left() points that way.
        Vec3 side = left().m_82490_(leftHand ? 0.6 : -0.6);
        return m_20182_().m_82549_(forward().m_82490_(0.6)).m_82549_(side).m_82520_(0, 1.3, 0);
    }

    private static Vector3f rgb(int color) {
        // Splits a 0xRRGGBB value into channels from 0 to 1: 0x804000 becomes about (0.502, 0.251,
        // 0.0).
        return new Vector3f(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
    }

    /** Knockback con empuje vertical moderado que respeta la resistencia al knockback. */
    private static void knockback(LivingEntity e, Vec3 dir, double strength, double up) {
        double resist = e.m_21133_(Attributes.f_22278_);
        // Horizontal force is cut by resistance clamped to 0 to 1; the vertical part uses the raw
        // value halved. With resistance 0.4 and strength 1.5, horizontal is 0.9 and an up of 0.25
        // becomes 0.2.
        double s = strength * (1.0 - Mth.m_14008_(resist, 0.0, 1.0));
        e.m_5997_(dir.f_82479_ * s, up * (1.0 - resist * 0.5), dir.f_82481_ * s);
        e.f_19864_ = true;
    }

    /** Solo para pruebas: fuerza un estado. */
    public void debugForceState(BossState state, LivingEntity target) {
        // misses is reset and the target locked, as in chooseAttack, but no cooldown is changed.
        this.grabMisses = 0;
        if (target != null) {
            this.m_6710_(target);
            this.lockedTargetId = target.m_19879_();
            faceTowards(target);
        }
        setState(state);
    }

    /** Solo pruebas: fija la vida a una fracción del máximo. */
    public void debugSetHealthFraction(float fraction) {
        // The fraction is clamped to 0.01 to 1, so this can never set health to zero.
        m_21153_(m_21233_() * Mth.m_14036_(fraction, 0.01F, 1.0F));
    }

    // ===== GeckoLib =====

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The base controller blends over 5 ticks: it stops in DEATH, runs in phase 3 or above 0.2
        // horizontal speed, otherwise walks while moving, and idles when still.
        controllers.add(new AnimationController<>(this, "base", 5, state -> {
            HochmeisterEntity boss = state.getAnimatable();
            if (boss.getState() == BossState.DEATH) {
                return PlayState.STOP;
            }
            if (state.isMoving()) {
                double speed = boss.m_20184_().m_165924_();
                return state.setAndContinue(boss.getPhase() >= 3 || speed > 0.2 ? RUN_ANIM : WALK_ANIM);
            }
            return state.setAndContinue(IDLE_ANIM);
        }));
        controllers.add(new AnimationController<>(this, "action", 3, state -> {
            HochmeisterEntity boss = state.getAnimatable();
            BossState bossState = boss.getState();
            // States without an animation stop the controller but still record the serial, so the
            // next animated state is detected as new.
            if (bossState.animation == null) {
                boss.animatedSerial = boss.stateSerial;
                return PlayState.STOP;
            }
            // Nuevo estado: reinicia la animación aunque se repita la misma.
            if (boss.animatedSerial != boss.stateSerial) {
                state.getController().forceAnimationReset();
                boss.animatedSerial = boss.stateSerial;
            }
            return state.setAndContinue(ACTION_ANIMS[bossState.ordinal()]);
        }));
    }

    /** Animaciones de acción por estado, construidas una sola vez. */
    private static final RawAnimation[] ACTION_ANIMS = buildActionAnims();

    private static RawAnimation[] buildActionAnims() {
        // The table has one slot per BossState ordinal; states without an animation name leave
        // their slot null, and the controller never reads those slots.
        BossState[] states = BossState.values();
        RawAnimation[] anims = new RawAnimation[states.length];
        for (BossState s : states) {
            if (s.animation != null) {
                // Embestida y exposición en bucle; la muerte se queda en el último fotograma.
                anims[s.ordinal()] = switch (s) {
                    // The dash and exposure loop for as long as they last, death holds its last
                    // frame, and every other action plays once.
                    case GRAB_DASH, EXPOSED -> RawAnimation.begin().thenLoop(s.animation);
                    case DEATH -> RawAnimation.begin().thenPlayAndHold(s.animation);
                    default -> RawAnimation.begin().thenPlay(s.animation);
                };
            }
        }
        return anims;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
