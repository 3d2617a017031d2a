/*
 * Runs a boss monster as a tick-driven state machine. The server AI step in m_8024_ counts down
 * cooldowns, steps thrown victims and updates the boss bar, then sends control to one handler per
 * state. The intro states run the waiting pose, cinematic and notice turn. The fight states start
 * attacks through chooseAttack, and finishAttack ends each attack by returning to IDLE with a
 * global cooldown. The synced state id and stateTicks are shared by both sides, so the client's
 * visibility queries and GeckoLib controllers pick the same pose. Hook, grab and target links are
 * kept as integer entity ids (-1 for none) and looked up again each tick.
 */
package com.eltanor.hochmeister.entity.boss;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.cinematic.CondotieriCinematic;
import com.eltanor.hochmeister.config.WarbandsConfig;
import com.eltanor.hochmeister.entity.WarbandMember;
import com.eltanor.hochmeister.entity.projectile.HookProjectile;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.network.CameraShakePayload;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.registry.ModSounds;
import com.eltanor.hochmeister.util.Fx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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
 * Jefe del salón: El Condotiero. Tajos de espada, invocación de Rodeleros con
 * cuerno de guerra, pisotón en área, gancho y agarre que termina estampado
 * contra una pared. Por debajo del umbral de vida configurado entra en fase 2:
 * ruge, invoca más Rodeleros y acorta sus tiempos de espera.
 */
public class CondotieriEntity extends Monster implements GeoEntity, WarbandMember {

    /**
     * Holds the CondotieriState ordinal. setState writes it and getState decodes it with byId, so
     * client-side queries such as isSwordSheathed and the movement controller see the server's
     * state. The state itself is never saved; m_7378_ rebuilds it from the Fighting flag.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(CondotieriEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Phase number, 1 or 2. updatePhase only ever raises it. resetEncounter and m_7378_ are what
     * bring it back to 1. scaled(), the slash-combo roll and the run animation all read it.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(CondotieriEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Fighting flag, written only through setFighting so that the boss bar's visibility always
     * matches it. It is saved as "Fighting" and decides whether a reload resumes in IDLE or waits
     * again in PENDING.
     */
    private static final EntityDataAccessor<Boolean> DATA_FIGHTING =
            SynchedEntityData.m_135353_(CondotieriEntity.class, EntityDataSerializers.f_135035_);
	
	/**
	 * A fixed id lets updatePhase find its own speed modifier and replace it when the multiplier
	 * changes, instead of stacking a new modifier on every tick.
	 */
	private static final UUID SPEED_MODIFIER_ID = UUID.fromString("0c6f2d3a-91b4-4c55-8e0d-6a3b7f21c9e4");
    private static final String SPEED_MODIFIER_NAME = HochmeisterMod.id("condotieri_phase_speed").toString();

    /** Ticks de la secuencia en la que se fija en el héroe. */
    public static final int NOTICE_TURN_START = 30;
    /**
     * The notice turn runs from tick 30 to tick 46, so it is 16 ticks of eased rotation from
     * sceneYawFrom to sceneYawTo.
     */
    public static final int NOTICE_TURN_END = 46;
    /**
     * The emerald is pocketed at tick 38, exactly halfway through the turn. isHoldingEmerald
     * switches to false at the same tick the pocket sound plays.
     */
    public static final int NOTICE_POCKET = 38;
    /**
     * The sword is drawn at tick 48, two ticks after the turn ends. isSwordSheathed compares
     * against this value, and tickNotice plays the draw sound on it.
     */
    public static final int NOTICE_DRAW = 48;
    /** Cuando cae la esmeralda, muriendo. */ 
    public static final int EMERALD_DROP_TICK = 38;
    /**
     * Cinematic ticks before 120 play the admire pose. From 120 on, noticeTick returns stateTicks
     * - 120, so cinematic tick 150 is notice tick 30, the start of the turn.
     */
    public static final int CINEMATIC_NOTICE_AT = 120;
    /**
     * tickCinematic starts the fight at tick 200, which leaves the notice sequence 80 ticks inside
     * the cinematic, enough to pass NOTICE_DRAW at 48.
     */
    public static final int CINEMATIC_LENGTH = 200;
   

    /**
     * Attack timings below are stateTicks values inside their own state. Each handler compares
     * them against its counter, which setState restarts at 0.
     */
    private static final int SLASH_HIT = 11;
    /**
     * Combo hits land at ticks 11 and 25. tickSlash plays the warning for the first hit at tick 1
     * and for later hits 7 ticks early, so the second warning is at tick 18.
     */
    private static final int[] COMBO_HITS = {11, 25};
    /**
     * The horn sounds at tick 8, particles rise on even ticks 10 to 22, and the guards spawn at
     * tick 24.
     */
    private static final int SUMMON_HORN = 8;
    private static final int SUMMON_SPAWN = 24;
    /**
     * Jump tick. Before it, impact-radius rings are drawn; the landing check only starts 4 ticks
     * after it.
     */
    private static final int STOMP_JUMP = 14;
    /**
     * The hook leaves the hand at tick 9. Until then tickHookThrow keeps turning toward the locked
     * target.
     */
    private static final int HOOK_RELEASE = 9;
    /**
     * Ticks over which grabHandPos lifts the held entity from chest height to overhead, and the
     * tick on which the laugh plays.
     */
    private static final int GRAB_LIFT_END = 14;
    /**
     * The throw releases at tick 6, the tick at which grabHandPos reaches the end of its throw
     * swing (p = 1).
     */
    private static final int THROW_RELEASE = 6;
    private static final int ROAR_SHOUT = 8;
    private static final int ROAR_SUMMON = 30;

    /**
     * Upper bound on a hook pull. Even if the target never comes within 1.3 blocks, the pull turns
     * into a slash at tick 24.
     */
    private static final int HOOK_PULL_MAX = 24;
    /**
     * A charge that neither grabs nor hits a wall ends after 32 ticks.
     */
    private static final int CHARGE_MAX = 32;

    /**
     * Ticks in IDLE with no target and no player nearby before resetEncounter runs, so 600 in a
     * row, counted by noPlayersTicks.
     */
    private static final int RESET_AFTER = 600; 

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Boss bar. It starts hidden in the constructor and afterwards follows setFighting. m_8024_
     * feeds it the current-to-maximum health fraction every server tick.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.imperial-pillaguers-hochmeister.condotieri"),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Ticks spent in the current state. setState restarts it on the server; m_7350_ does the same
     * on the client when the synced id changes. m_8119_ adds one per tick on both sides, so the
     * two counts stay aligned.
     */
    private int stateTicks;
    /**
     * Shared gate for every attack. chooseAttack is only consulted once it reaches 0, and
     * finishAttack reloads it after each attack.
     */
    private int globalCooldown;
    /**
     * Per-attack cooldowns. Each is set when its attack starts, scaled for phase 2, and counts
     * down one per server tick in tickCooldowns.
     */
    private int slashCooldown;
    private int summonCooldown;
    private int stompCooldown;
    private int hookCooldown;
    private int grabCooldown;
    /**
     * Consecutive IDLE ticks with no target and no player nearby. It goes back to 0 whenever a
     * player shows up or a target exists.
     */
    private int noPlayersTicks;

    /**
     * Null only until the first spawn setup or server tick. Both of those build a default arena
     * from the current block position and facing if none was loaded or set up.
     */
    @Nullable
    private CondotieriArena arena;
    /**
     * Saved with the entity. startEncounter sets it on every start, so the cinematic plays at most
     * once until resetCinematic, a viewerless abort in tickCinematic, or debugReset clears it.
     */
    private boolean cinematicPlayed;

    /**
     * Entity id of the target captured by startAttack. The hook throw and grab look it up each
     * tick through lockedTarget, so an entity that has left the level reads as null and the attack
     * ends.
     */
    private int lockedTargetId = -1;
    /**
     * Id of the hook projectile in flight. It is cleared by discardHook and onHookReturned;
     * isPullingWithHook compares against it so that stale hooks do nothing.
     */
    private int hookId = -1;
    /**
     * Id of the entity the hook struck. It is set by onHookHit and read by tickHookPull, and
     * getHookedId exposes it only while the state is HOOK_PULL.
     */
    private int hookedId = -1;
    /**
     * Id of the held entity. m_7310_ accepts only this entity as a passenger, and throwAtWall,
     * phase change or a lost hold reset it to -1.
     */
    private int grabbedId = -1;
    /**
     * Fixed charge heading, taken horizontally toward the target on the last windup tick so that
     * the charge runs straight rather than homing.
     */
    private Vec3 chargeDir = Vec3.f_82478_;
    /**
     * Makes stompImpact run once per stomp. It must be cleared before entering STOMP, which
     * chooseAttack and debugForceAttack both do.
     */
    private boolean stompImpactDone;

    /**
     * Start and end yaw of the notice turn. startEncounter or debugPlayCinematic set them,
     * tickNotice's first tick may aim sceneYawTo at the nearest player, and beginFight snaps to
     * sceneYawTo.
     */
    private float sceneYawFrom, sceneYawTo;
    /**
     * Countdown for periodic rallying. Each time it reaches 0 with a target present it is reloaded
     * to 20, so nearby guards without a target are sent at the boss's target once a second.
     */
    private int rallyTicks;

    /**
     * Entities thrown by throwAtWall that are still in flight. tickThrown checks each one every
     * tick for an impact, and drops it on impact, death or timeout.
     */
    private final List<Thrown> thrown = new ArrayList<>();

    /**
     * When set, ropeAnchor returns it as is instead of computing the hand position from the body.
     */
    @Nullable
    public Vec3 clientLeftHand;

    @Nullable
    public Vec3 clientRightHand;

    /**
     * Per-throw record tying an entity id to its flight tick count and the speed used to judge a
     * sudden stop.
     */
    private static final class Thrown {
        final int entityId;
        /**
         * A decaying peak of horizontal speed.
         */
        double peakSpeed;
        /**
         * Server ticks since the throw. tickThrown increments it before any check, so the first
         * check sees 1.
         */
        int ticks;

        Thrown(int entityId, double peakSpeed) {
            this.entityId = entityId;
            this.peakSpeed = peakSpeed;
        }
    }

    /**
     * Sets up a persistent boss with a one-block step height, as the existing note says, and a
     * hidden boss bar to match the not-fighting default.
     */
    public CondotieriEntity(EntityType<? extends CondotieriEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 300;
        // Persistente y capaz de subir bloques enteros
        m_21530_();
        m_274367_(1.0F);
        bossEvent.m_8321_(false);
    }

    /**
     * Default attribute values. At spawn, applyConfigStats replaces health, damage, armor and
     * speed with config values, so these defaults only last for the other attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 600.0)
                .m_22268_(Attributes.f_22281_, 18.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22285_, 4.0)
                .m_22268_(Attributes.f_22278_, 0.8)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    /**
     * Eye height is a fixed 1.72 in every pose and size.
     */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return 1.72F;
    }

    /**
     * Always returns false, whatever the fall distance or source.
     */
    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
        return false;
    }

    /**
     * Always refuses any vehicle, so nothing can carry the boss.
     */
    @Override
    protected boolean m_7341_(Entity vehicle) {
        return false;
    }
	
	/**
	 * Registers the synced values with their starting values: PENDING, phase 1, not fighting. The
	 * boss therefore waits in its intro pose until something starts the encounter.
	 */
	@Override
	protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STATE, CondotieriState.PENDING.ordinal());
        this.f_19804_.m_135372_(DATA_PHASE, 1);
        this.f_19804_.m_135372_(DATA_FIGHTING, false);
    }

    public CondotieriState getState() {
        return CondotieriState.byId(this.f_19804_.m_135370_(DATA_STATE));
    }

    public int getStateTicks() {
        return stateTicks;
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public boolean isFighting() {
        return this.f_19804_.m_135370_(DATA_FIGHTING);
    }

    private void setFighting(boolean fighting) {
        this.f_19804_.m_135381_(DATA_FIGHTING, fighting);
        bossEvent.m_8321_(fighting);
    }

    /**
     * Resets stateTicks together with the synced id, so the next handler call sees tick 1 after
     * m_8119_ adds one.
     */
    private void setState(CondotieriState state) {
        this.f_19804_.m_135381_(DATA_STATE, state.ordinal());
        this.stateTicks = 0;
    }

    /**
     * On clients the new state arrives by data sync, not through setState. Resetting stateTicks
     * here keeps the client's tick count aligned with the server's for noticeTick and the
     * visibility queries.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (DATA_STATE.equals(key)) {
            this.stateTicks = 0;
        }
    }

    /**
     * Tick de la secuencia en la que se fija en el héroe, o -1 fuera de ella.
     * En la cinemática empieza a partir de CINEMATIC_NOTICE_AT.
     */
    public int noticeTick() {
        return switch (getState()) {
            case NOTICE -> stateTicks;
            case CINEMATIC -> stateTicks >= CINEMATIC_NOTICE_AT ? stateTicks - CINEMATIC_NOTICE_AT : -1;
            default -> -1;
        };
    }

    /** Espada en la vaina: en reposo y hasta que desenfunda en la escena. */
    public boolean isSwordSheathed() {
        // In the cinematic before the notice starts, noticeTick is -1, which is below 48, so the
        // sword stays sheathed until notice tick 48.
        CondotieriState state = getState();
        if (state == CondotieriState.PENDING) {
            return true;
        }
        if (state == CondotieriState.CINEMATIC || state == CondotieriState.NOTICE) {
            return noticeTick() < NOTICE_DRAW;
        }
        return false;
    }

    /** Esmeralda en la mano en reposo, hasta guardarla en la escena o soltarla al morir. */
    public boolean isHoldingEmerald() {
        // During DEATH it reads the death counter rather than stateTicks, so the emerald vanishes
        // from the hand on the tick m_6153_ drops it as an item.
        CondotieriState state = getState();
        if (state == CondotieriState.PENDING) {
            return true;
        }
        if (state == CondotieriState.DEATH) {
            return f_20919_ < EMERALD_DROP_TICK;
        }
        if (state == CondotieriState.CINEMATIC || state == CondotieriState.NOTICE) {
            return noticeTick() < NOTICE_POCKET;
        }
        return false;
    }

    /** El cuerno sólo se ve mientras invoca. */
    public boolean isHornVisible() {
        return getState() == CondotieriState.SUMMON;
    }
	
	@Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, @Nullable SpawnGroupData data,
                                        @Nullable CompoundTag tag) {
        // After the parent spawn setup, this applies config stats at full health, sets persistence
        // again, builds a default arena only if setupArena has not already given one, and forces
        // PENDING so every fresh spawn begins with the intro.
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        applyConfigStats();
        m_21530_();
        if (arena == null) {
            arena = new CondotieriArena(m_20183_(), m_6350_());
        }
        setState(CondotieriState.PENDING);
        return result;
    }

    /**
     * Replaces any existing arena, including one made by m_6518_, scans the level for summon
     * points and gates, and logs what it found.
     */
    public void setupArena(ServerLevel level, BlockPos origin, Direction facing) {
        this.arena = new CondotieriArena(origin, facing);
        arena.scan(level);
        HochmeisterMod.LOGGER.info("[Warbands] Sala del Condotieri en {}: {} puntos de invocación, puertas: {}",
                origin.m_123344_(), arena.summonPoints().size(), arena.hasGates());
    }

    @Nullable
    public CondotieriArena getArena() {
        return arena;
    }

    /**
     * Each setBase only changes the base value. The final line sets health to the new maximum, so
     * a boss with configured health of 800 starts at 800.
     */
    public void applyConfigStats() {
        setBase(Attributes.f_22276_, WarbandsConfig.readDouble(WarbandsConfig.CONDOTIERI_HEALTH));
        setBase(Attributes.f_22281_, WarbandsConfig.readDouble(WarbandsConfig.CONDOTIERI_DAMAGE));
        setBase(Attributes.f_22284_, WarbandsConfig.readDouble(WarbandsConfig.CONDOTIERI_ARMOR));
        setBase(Attributes.f_22279_, WarbandsConfig.readDouble(WarbandsConfig.CONDOTIERI_SPEED));
        m_21153_(m_21233_());
    }

    /**
     * Leaves attributes the entity lacks untouched instead of failing.
     */
    private void setBase(Attribute attribute, double value) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }

    /** Nunca desaparece por estar lejos de los jugadores. */
    @Override
    public boolean m_6785_(double distanceSqr) {
        return false;
    }

    @Override
    public boolean m_8023_() {
        return true;
    }

    /**
     * Stores the arena only when present, plus the cinematic, phase and fighting flags. The
     * current state, cooldowns and link ids are not written, so a reload never resumes mid-attack.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (arena != null) {
            tag.m_128365_("Arena", arena.save());
        }
        tag.m_128379_("CinematicPlayed", cinematicPlayed);
        tag.m_128405_("Phase", getPhase());
        tag.m_128379_("Fighting", isFighting());
    }

    /**
     * A missing "Phase" entry reads as phase 1. A fight in progress reloads into IDLE. Anything
     * else, including a save taken mid-cinematic, reloads into PENDING; because cinematicPlayed
     * was already set, the next start goes straight to NOTICE.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.arena = tag.m_128425_("Arena", 10) ? CondotieriArena.load(tag.m_128469_("Arena")) : null;
        this.cinematicPlayed = tag.m_128471_("CinematicPlayed");
        this.f_19804_.m_135381_(DATA_PHASE, tag.m_128441_("Phase") ? tag.m_128451_("Phase") : 1);
        boolean fighting = tag.m_128471_("Fighting");
        setFighting(fighting);
        setState(fighting ? CondotieriState.IDLE : CondotieriState.PENDING);
        // Copies the display name onto the boss bar when this check passes, so a renamed boss
        // keeps its name on the bar after a reload.
        if (m_8077_()) {
            bossEvent.m_6456_(m_5446_());
        }
    }

    /** ¿Ya se le puso la cinemática? */
    public boolean hasPlayedCinematic() {
        return cinematicPlayed;
    }

    /** Vuelve a armar la cinemática. */
    public void resetCinematic() {
        this.cinematicPlayed = false;
    }
	
	/**
	 * Goal setup: a float goal, retaliation that ignores RodeleroEntity and CondotieriEntity as
	 * the classes passed to HurtByTargetGoal, then the nearest Player as a fallback target.
	 */
	@Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this, RodeleroEntity.class, CondotieriEntity.class));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Su facción: todo miembro de la banda es aliado. */
    @Override
    public boolean m_7307_(Entity other) {
        return other instanceof WarbandMember || super.m_7307_(other);
    }

    /**
     * Checks passed to every damage, push and targeting query. It rejects self, non-living or dead
     * entities, allies, and players for whom either of the two player checks on the last line
     * holds.
     */
    public boolean canAffect(Entity entity) {
        if (entity == this || !(entity instanceof LivingEntity living) || !living.m_6084_() || m_7307_(entity)) {
            return false;
        }
        return !(entity instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }
	
	/**
	 * Runs on both sides. The parent tick runs first, so stateTicks goes up after the AI step has
	 * used it. In scene states the body yaw is copied from the head yaw, so setSceneYaw's rotation
	 * shows on the whole model.
	 */
	@Override
    public void m_8119_() {
        super.m_8119_();
        this.stateTicks++;
        // En escena el cuerpo sigue a la cabeza.
        if (getState().scene) {
            this.f_20883_ = this.f_20885_;
            this.f_20884_ = this.f_20886_;
        }
    }

    /**
     * Server-only AI step. Cooldowns and thrown entities are stepped before any state logic, so
     * they keep running through the intro and through DEATH.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (arena == null) {
            arena = new CondotieriArena(m_20183_(), m_6350_());
        }

        tickCooldowns();
        tickThrown(level);
        bossEvent.m_142711_(m_21223_() / m_21233_());

        CondotieriState state = getState();
        // In scene states the target is cleared and navigation stopped on every tick before the
        // intro handler runs, so no goal can move the boss during the intro.
        if (state.scene) {
            m_6710_(null);
            m_21573_().m_26573_();
            switch (state) {
                case PENDING -> tickPending(level);
                case CINEMATIC -> tickCinematic(level);
                case NOTICE -> tickNotice(level, stateTicks);
                default -> { }
            }
            return;
        }
        // Dead bosses skip phase logic and attacks; m_6153_ handles the rest.
        if (state == CondotieriState.DEATH) {
            return;
        }

        // Runs before the dispatch below so that crossing the threshold replaces the current
        // attack with PHASE2_ROAR on the same tick. This is why the switch reads getState() again
        // instead of reusing the cached state.
        updatePhase(level);
        LivingEntity target = m_5448_();
        // Drops a target that has become invalid, for example one now dead or in an allied
        // faction, so handlers never act on it.
        if (target != null && !canAffect(target)) {
            m_6710_(null);
            target = null;
        }
        if (target != null && --rallyTicks <= 0) {
            rallyTicks = 20;
            rallyGuards(level, target, false);
        }

        switch (getState()) {
            case IDLE -> tickIdle(level, target);
            case SLASH -> tickSlash(level, target, new int[]{SLASH_HIT});
            case SLASH_COMBO -> tickSlash(level, target, COMBO_HITS);
            case SUMMON -> tickSummon(level, target);
            case STOMP -> tickStomp(level);
            case HOOK_THROW -> tickHookThrow(level, target);
            case HOOK_WAIT -> tickHookWait(level);
            case HOOK_PULL -> tickHookPull(level);
            case GRAB_WINDUP -> tickGrabWindup(level);
            case GRAB_CHARGE -> tickGrabCharge(level);
            case GRAB_HOLD -> tickGrabHold(level);
            case GRAB_THROW -> tickGrabThrow(level);
            case STUNNED -> tickStunned(level);
            case PHASE2_ROAR -> tickRoar(level, target);
            default -> { }
        }
    }

    /**
     * Each counter stops at 0, so a cooldown of 0 means the attack is ready.
     */
    private void tickCooldowns() {
        if (globalCooldown > 0) globalCooldown--;
        if (slashCooldown > 0) slashCooldown--;
        if (summonCooldown > 0) summonCooldown--;
        if (stompCooldown > 0) stompCooldown--;
        if (hookCooldown > 0) hookCooldown--;
        if (grabCooldown > 0) grabCooldown--;
    }

    /**
     * Applies the phase-2 multiplier and cuts the fraction. Example: a multiplier of 0.6 turns 100
     * ticks into 60, and 33 ticks into 19 (19.8 cut down). Phase 1 returns the value unchanged.
     */
    private int scaled(int cooldownTicks) {
        return getPhase() >= 2
                ? (int) (cooldownTicks * WarbandsConfig.readDouble(WarbandsConfig.PHASE2_COOLDOWN_MULTIPLIER))
                : cooldownTicks;
    }

    /**
     * Every attack ends here, which is why globalCooldown always separates two attacks.
     */
    private void finishAttack() {
        setState(CondotieriState.IDLE);
        this.globalCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.GLOBAL_COOLDOWN));
    }

    /**
     * Sets all three yaw values and levels the pitch, so the entity, body and head agree for the
     * scripted turn.
     */
    private void setSceneYaw(float yaw) {
        m_146922_(yaw);
        m_5616_(yaw);
        m_5618_(yaw);
        m_146926_(0.0F);
    }
	
	/**
	 * Holds still horizontally and keeps facing the arena direction. `arena` is non-null here
	 * because m_8024_ creates it before dispatching.
	 */
	private void tickPending(ServerLevel level) {
        m_20334_(0.0, m_20184_().f_82480_, 0.0);
        CondotieriArena site = arena;
        setSceneYaw(site.facing().m_122435_());
        if (f_19797_ % 12 == 0) {
            Fx.burst(level, ParticleTypes.f_123748_, emeraldPos(), 1, 0.08, 0.08, 0.0);
        }
        // Players are only scanned every 5 ticks. The first living player not excluded by the two
        // mode checks who is within the configured radius, or inside an arena built from the
        // structure, starts the encounter.
        if (f_19797_ % 5 != 0) {
            return;
        }
        double r = WarbandsConfig.readDouble(WarbandsConfig.CINEMATIC_TRIGGER_RADIUS);
        for (ServerPlayer p : level.m_6907_()) {
            if (!p.m_6084_() || p.m_7500_() || p.m_5833_()) {
                continue;
            }
            boolean near = p.m_20280_(this) <= r * r;
            boolean inside = site.isFromStructure() && site.contains(p.m_20182_());
            if (near || inside) {
                startEncounter(level, p);
                return;
            }
        }
    }

    /**
     * Arranca el encuentro: con cinemática si está activada, hay espectadores y
     * aún no se ha visto; si no, pasa directamente a fijarse en el héroe.
     */
    public void startEncounter(ServerLevel level, @Nullable Player trigger) {
        if (!getState().scene || getState() != CondotieriState.PENDING) {
            return;
        }
        // Espectadores: jugadores vivos cerca o dentro del salón.
        List<ServerPlayer> viewers = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            if (!p.m_6084_() || p.m_5833_()) {
                continue;
            }
            if (p.m_20280_(this) <= 28.0 * 28.0 || arena.contains(p.m_20182_())) {
                viewers.add(p);
            }
        }
        // The triggering player wins; otherwise the first viewer is used. With neither, the boss
        // turns a half circle from its current yaw.
        Player facingTarget = trigger != null ? trigger
                : viewers.isEmpty() ? null : viewers.get(0);

        // Se girará hacia quien lo ha descubierto.
        this.sceneYawFrom = m_146908_();
        this.sceneYawTo = facingTarget != null
                ? yawTowards(m_20182_(), facingTarget.m_20182_())
                : sceneYawFrom + 180.0F;

        // The cinematic plays only if the config enables it, it has not played, and at least one
        // viewer exists. cinematicPlayed is set whether or not it started, and the state becomes
        // CINEMATIC only if CondotieriCinematic.start reports success.
        boolean started = false;
        if (WarbandsConfig.readBoolean(WarbandsConfig.CINEMATIC_ENABLED) && !cinematicPlayed && !viewers.isEmpty()) {
            started = CondotieriCinematic.start(this, viewers);
        }
        cinematicPlayed = true;
        setState(started ? CondotieriState.CINEMATIC : CondotieriState.NOTICE);
    }

    
    /**
     * The first two ticks are allowed without viewers so the cinematic can register them. After
     * that, losing every viewer either starts the fight, if a player is still near, or rearms the
     * cinematic and goes back to PENDING.
     */
    private void tickCinematic(ServerLevel level) {
        int ticks = stateTicks;

        boolean watched = CondotieriCinematic.hasViewers(this);
        if (!watched && ticks > 2) {
            if (anyPlayerNearby(level)) {
                beginFight(level);
            } else {
                cinematicPlayed = false;
                setState(CondotieriState.PENDING);
            }
            return;
        }

        if (ticks < CINEMATIC_NOTICE_AT) {
            setSceneYaw(sceneYawFrom);
            // Emerald sparkles play every 3 ticks from tick 60 to 119, with the second particle
            // type added on ticks divisible by 9 (63, 72, ... 117).
            if (ticks >= 60 && ticks % 3 == 0) {
                Fx.burst(level, ParticleTypes.f_123748_, emeraldPos(), 2, 0.1, 0.1, 0.0);
                if (ticks % 9 == 0) {
                    Fx.burst(level, ParticleTypes.f_175829_, emeraldPos(), 1, 0.12, 0.12, 0.01);
                }
            }
        } else {
            // From tick 120 the notice sequence runs with a local tick of ticks - 120, so
            // cinematic tick 200 is notice tick 80.
            tickNotice(level, ticks - CINEMATIC_NOTICE_AT);
        }

        if (ticks >= CINEMATIC_LENGTH) {
            beginFight(level);
        }
    }

    
    /**
     * Shared by NOTICE, which passes stateTicks, and CINEMATIC, which passes an offset tick. Only
     * in NOTICE does it end the scene itself; in CINEMATIC, tickCinematic ends it at
     * CINEMATIC_LENGTH.
     */
    private void tickNotice(ServerLevel level, int tick) {
        // On the first notice tick the end yaw is aimed at the nearest player within 40 blocks, in
        // case the trigger has moved. The start yaw is kept.
        if (tick == 0) {
            m_5496_(ModSounds.CONDOTIERI_NOTICE.get(), 1.2F, 0.9F);
            Player p = level.m_45930_(this, 40.0);
            if (p != null) {
                sceneYawTo = yawTowards(m_20182_(), p.m_20182_());
            }
        }

        // Giro suave hacia el héroe
        if (tick < NOTICE_TURN_START) {
            setSceneYaw(sceneYawFrom);
        } else if (tick <= NOTICE_TURN_END) {
            // Smoothstep easing. At tick 38, u = 8/16 = 0.5, which eases to 0.5, halfway. At tick
            // 34, u = 0.25, which eases to 0.15625, so the turn starts slowly.
            float u = (tick - NOTICE_TURN_START) / (float) (NOTICE_TURN_END - NOTICE_TURN_START);
            u = u * u * (3.0F - 2.0F * u);
            setSceneYaw(Mth.m_14189_(u, sceneYawFrom, sceneYawTo));
        } else {
            setSceneYaw(sceneYawTo);
        }

        // Brillo en los ojos
        if (tick >= NOTICE_TURN_START && tick < NOTICE_TURN_START + 30 && tick % 2 == 0) {
            Vec3 eyes = m_146892_().m_82549_(forward().m_82490_(0.3));
            Fx.burst(level, ParticleTypes.f_123810_, eyes.m_82549_(left().m_82490_(0.13)), 1, 0.01, 0.01, 0.002);
            Fx.burst(level, ParticleTypes.f_123810_, eyes.m_82549_(left().m_82490_(-0.13)), 1, 0.01, 0.01, 0.002);
        }

        // Se guarda la esmeralda
        if (tick == NOTICE_POCKET) {
            m_5496_(SoundEvents.f_11678_, 1.0F, 0.8F);
        }

        // Desenfunda
        if (tick == NOTICE_DRAW) {
            m_5496_(ModSounds.CONDOTIERI_SWORD_DRAW.get(), 1.6F, 0.9F);
        }

        if (getState() == CondotieriState.NOTICE && tick >= CondotieriState.NOTICE.duration) {
            beginFight(level);
        }
    }

    /**
     * Snaps to the final yaw, enters IDLE, shows the boss bar, closes the arena gates and seeds
     * the cooldowns. The short global cooldown of 16 means the slash comes first; stomp, hook,
     * summon and grab unlock at 60, 50, 70 and 180 ticks.
     */
    private void beginFight(ServerLevel level) {
        setSceneYaw(sceneYawTo);
        setState(CondotieriState.IDLE);
        setFighting(true);
        noPlayersTicks = 0;
        if (arena != null) {
            arena.closeGates(level);
        }
        m_5496_(ModSounds.CONDOTIERI_LAUGH.get(), 3.0F, 0.9F);

        // Empieza con sus cartas cortas: espada primero, lo demás al rato.
        globalCooldown = 16;
        summonCooldown = 70;
        hookCooldown = 50;
        stompCooldown = 60;
        grabCooldown = 180;

        // Takes the nearest affectable player within 40 blocks. If none exists, the target goals
        // or tickIdle find one later.
        Player p = level.m_5788_(m_20185_(), m_20186_(), m_20189_(), 40.0, e -> canAffect(e));
        if (p != null) {
            m_6710_(p);
        }
    }

    /**
     * Drops the hook, hides the bar, clears the target, opens the gates and teleports to the arena
     * center with a 0.5 offset to the block middle. It then restores phase 1 and full health and
     * waits in PENDING. cinematicPlayed is left unchanged, so the cinematic stays spent.
     */
    private void resetEncounter(ServerLevel level) {
        m_20153_();
        discardHook(level);
        setFighting(false);
        m_6710_(null);
        if (arena != null) {
            arena.openGates(level);
            BlockPos home = arena.center();
            Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0.0, 1.0, 0.0), 30, 0.5, 1.0, 0.05);
            m_6021_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5);
        }
        this.f_19804_.m_135381_(DATA_PHASE, 1);
        m_21153_(m_21233_());
        setState(CondotieriState.PENDING);
    }

    /**
     * True if any living, non-spectating player is strictly within 32 blocks or inside the arena.
     * Unlike tickPending, this applies only one of the two mode checks.
     */
    private boolean anyPlayerNearby(ServerLevel level) {
        for (ServerPlayer p : level.m_6907_()) {
            if (!p.m_6084_() || p.m_5833_()) {
                continue;
            }
            if (p.m_20280_(this) < 32.0 * 32.0
                    || (arena != null && arena.contains(p.m_20182_()))) {
                return true;
            }
        }
        return false;
    }

    /** Pasa a fase 2 bajo el umbral de vida y ajusta la velocidad según la fase. */
    private void updatePhase(ServerLevel level) {
        int phase = m_21223_() / m_21233_() <= WarbandsConfig.readDouble(WarbandsConfig.PHASE2_THRESHOLD) ? 2 : 1;
        if (phase > getPhase() && isFighting()) {
            this.f_19804_.m_135381_(DATA_PHASE, phase);
            m_20153_();
            grabbedId = -1;
            discardHook(level);
            setState(CondotieriState.PHASE2_ROAR);
            triggerAnim("attack", "phase2_roar");
        }

        // The modifier is always present, with amount 0 in phase 1. With a multiplier of 1.3 the
        // amount becomes 0.3, giving base speed times 1.3. It is replaced only when the amount
        // differs, so a changed config value takes effect on the next tick.
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null) {
            double mult = getPhase() >= 2 ? WarbandsConfig.readDouble(WarbandsConfig.PHASE2_SPEED_MULTIPLIER) : 1.0;
            AttributeModifier current = speed.m_22111_(SPEED_MODIFIER_ID);
            if (current == null || current.m_22218_() != mult - 1.0) {
                if (current != null) {
                    speed.m_22120_(SPEED_MODIFIER_ID);
                }
                speed.m_22118_(new AttributeModifier(SPEED_MODIFIER_ID,
                        SPEED_MODIFIER_NAME, mult - 1.0, AttributeModifier.Operation.MULTIPLY_BASE));
            }
        }
        bossEvent.m_7003_(getPhase() >= 2);
    }

    /**
     * At tick 8 the roar pushes every affectable entity within 5 blocks outward and shakes screens
     * within 12 blocks. At tick 30 it summons the phase-2 guard count and restarts the summon
     * cooldown so chooseAttack does not summon again at once.
     */
    private void tickRoar(ServerLevel level, @Nullable LivingEntity target) {
        m_21573_().m_26573_();
        int ticks = stateTicks;

        if (ticks == ROAR_SHOUT) {
            m_5496_(ModSounds.CONDOTIERI_ROAR.get(), 3.0F, 0.8F);
            Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0.0, 1.2, 0.0), 40, 0.6, 1.0, 0.08);
            Fx.ring(level, new DustParticleOptions(rgb(0xA01818), 2.0F),
                    m_20182_().m_82520_(0.0, 0.3, 0.0), 3.0, 36, 0.1);
            for (LivingEntity e : level.m_6443_(LivingEntity.class,
                    m_20191_().m_82400_(5.0), this::canAffect)) {
                Vec3 d = horizontal(e.m_20182_().m_82546_(m_20182_()));
                knockback(e, d, 1.2, 0.35);
            }
            shake(level, 12.0, 0.6F, 16);
        }

        if (ticks == ROAR_SUMMON) {
            summonGuards(level, target, true);
            summonCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.SUMMON_COOLDOWN));
        }

        if (ticks >= CondotieriState.PHASE2_ROAR.duration) {
            finishAttack();
        }
    }

    /**
     * With no target, the boss either counts toward RESET_AFTER (resetting on tick 601 with nobody
     * near) or picks the nearest affectable player. With a target, it attacks when the global
     * cooldown allows, and otherwise closes distance.
     */
    private void tickIdle(ServerLevel level, @Nullable LivingEntity target) {
        if (target == null) {
            if (!anyPlayerNearby(level)) {
                if (++noPlayersTicks > RESET_AFTER) {
                    resetEncounter(level);
                }
            } else {
                noPlayersTicks = 0;
                Player p = level.m_5788_(m_20185_(), m_20186_(), m_20189_(), 40.0, this::canAffect);
                if (p != null) {
                    m_6710_(p);
                }
            }
            return;
        }
        noPlayersTicks = 0;
        m_21563_().m_24960_(target, 30.0F, 30.0F);

        double dist = m_20270_(target);
        if (globalCooldown <= 0 && chooseAttack(level, target, dist)) {
            return;
        }

        // Presión: se acerca al héroe hasta tenerlo al alcance de la espada
        double reach = WarbandsConfig.readDouble(WarbandsConfig.SLASH_RANGE) - 1.0;
        if (dist > reach && (f_19797_ % 8 == 0 || m_21573_().m_26571_())) {
            m_21573_().m_5624_(target, dist > 8.0 ? 1.35 : 1.0);
        } else if (dist <= reach) {
            m_21573_().m_26573_();
        }
    }

    /**
     * Attacks are tried in a fixed priority (summon, stomp, slash, hook, grab) and the first whose
     * conditions hold starts. Summoning therefore wins whenever it is ready and the guard count is
     * under the cap. Returns false when none applies, so tickIdle moves in instead.
     */
    private boolean chooseAttack(ServerLevel level, LivingEntity target, double dist) {
        boolean sees = m_142582_(target);

        // Convocar
        if (summonCooldown <= 0
                && countGuards(level) < WarbandsConfig.readInt(WarbandsConfig.MAX_GUARDS_ALIVE)
                && WarbandsConfig.readInt(WarbandsConfig.SUMMON_MAX) > 0) {
            startAttack(CondotieriState.SUMMON, target, "summon");
            summonCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.SUMMON_COOLDOWN));
            return true;
        }

        // Pegado o rodeado: pisotón en área
        int close = level.m_6443_(LivingEntity.class,
                m_20191_().m_82377_(4.5, 1.5, 4.5), this::canAffect).size();
        if (stompCooldown <= 0 && m_20096_() && (dist <= 2.6 || close >= 2)) {
            startAttack(CondotieriState.STOMP, target, "stomp");
            stompImpactDone = false;
            stompCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.STOMP_COOLDOWN));
            return true;
        }

        // espada
        if (slashCooldown <= 0 && dist <= WarbandsConfig.readDouble(WarbandsConfig.SLASH_RANGE) - 0.3) {
            // A combo is only possible in phase 2, on a 55% roll. The slash trigger distance is
            // 0.3 less than the configured range, so the target is still inside the damage range
            // when the blow lands.
            boolean combo = getPhase() >= 2 && f_19796_.m_188501_() < 0.55F;
            startAttack(combo ? CondotieriState.SLASH_COMBO : CondotieriState.SLASH,
                    target, combo ? "attack_slash_combo" : "attack_slash");
            slashCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.SLASH_COOLDOWN));
            return true;
        }

        // Gancho
        if (hookCooldown <= 0 && sees
                && dist >= WarbandsConfig.readDouble(WarbandsConfig.HOOK_MIN_DISTANCE)
                && dist <= WarbandsConfig.readDouble(WarbandsConfig.HOOK_MAX_DISTANCE)) {
            startAttack(CondotieriState.HOOK_THROW, target, "hook_throw");
            hookCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.HOOK_COOLDOWN));
            return true;
        }

        // agarre
        if (grabCooldown <= 0 && sees && dist >= 5.0 && dist <= 16.0 && target.m_20096_()) {
            startAttack(CondotieriState.GRAB_WINDUP, target, "grab_charge");
            grabCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.GRAB_COOLDOWN));
            return true;
        }

        return false;
    }

    /**
     * Stops moving, stores the target id for later lookups, turns to face the target, and fires
     * the named clip on the "attack" controller. The clip names must match those registered in
     * registerControllers.
     */
    private void startAttack(CondotieriState state, LivingEntity target, String clip) {
        m_21573_().m_26573_();
        this.lockedTargetId = target.m_19879_();
        faceTowards(target);
        setState(state);
        triggerAnim("attack", clip);
    }

    private void tickSlash(ServerLevel level, @Nullable LivingEntity target, int[] hits) {
        m_21573_().m_26573_();
        int ticks = stateTicks;

        // Each hit has its own warning, facing window and impact. For the combo, warnings fall at
        // ticks 1 and 18, and the boss keeps turning while ticks < 8 for the first hit and < 22
        // for the second.
        for (int i = 0; i < hits.length; i++) {
            int warn = i == 0 ? 1 : hits[i] - 7;
            if (ticks == warn) {
                m_5496_(ModSounds.CONDOTIERI_HEAVY_SWING.get(), 1.6F, i == 0 ? 0.75F : 0.95F);
                Fx.burst(level, ParticleTypes.f_175830_, handPos(false), 6, 0.2, 0.2, 0.1);
            }
            if (ticks < hits[i] - 3 && target != null) {
                // Encara al objetivo hasta poco antes del golpe
                faceTowards(target);
            }
            if (ticks == hits[i]) {
                Vec3 facing = forward();
                // Lunges 0.3 blocks per tick along the facing on the impact tick, keeping vertical
                // speed.
                m_20334_(facing.f_82479_ * 0.3, m_20184_().f_82480_, facing.f_82481_ * 0.3);
                slash(level, i);
            }
        }

        if (ticks >= getState().duration) {
            finishAttack();
        }
    }

    /**
     * El tajo: arco de partículas en la dirección donde encara y daño a todo lo
     * que haya en un cono delante.
     */
    private void slash(ServerLevel level, int index) {
        double range = WarbandsConfig.readDouble(WarbandsConfig.SLASH_RANGE);
        Fx.slashArc(level, m_20182_().m_82520_(0.0, 1.15, 0.0), f_20883_, range * 0.85, 60.0, index % 2 == 0, 0.2 * index);
        Fx.slashArc(level, m_20182_().m_82520_(0.0, 0.85, 0.0), f_20883_, range * 0.6, 50.0, index % 2 == 0, 0.0);

        // cono delante
        double cosLimit = Math.cos(Math.toRadians(60.0));
        Vec3 fwd = forward();
        // The second hit of a combo deals 85%. Example: a damage attribute of 18 gives 18 for the
        // first hit and 15.3 for the second.
        double damage = m_21133_(Attributes.f_22281_) * (index == 1 ? 0.85 : 1.0);

        for (LivingEntity e : level.m_6443_(LivingEntity.class,
                m_20191_().m_82377_(range, 1.5, range), this::canAffect)) {
            Vec3 to = e.m_20182_().m_82546_(m_20182_());
            double horiz = to.m_165924_();
            // The hit range grows by half the target's width, so wide mobs are caught at their
            // edge; entities more than 2.5 blocks above or below are skipped.
            if (horiz > range + e.m_20205_() * 0.5 || Math.abs(to.f_82480_) > 2.5) {
                continue;
            }
            Vec3 dir = horizontal(to);
            if (horiz > 0.7 && dir.m_82526_(fwd) < cosLimit) {
                continue;
            }

            float dmg = (float) damage;
            // A player raising a shield takes half damage (15.3 becomes 7.65), and the two calls
            // before it run with a 100-tick value. Sounds, particles and knockback follow only
            // when the hurt call reports that damage went through.
            if (e instanceof Player player && player.m_21254_()) {
                // Rompe la guardia del escudo
                player.m_36335_().m_41524_(player.m_21211_().m_41720_(), 100);
                player.m_5810_();
                level.m_7605_(player, (byte) 30);
                dmg *= 0.5F;
            }
            if (e.m_6469_(m_269291_().m_269333_(this), dmg)) {
                m_5496_(ModSounds.CONDOTIERI_HEAVY_HIT.get(), 1.4F, 0.9F + f_19796_.m_188501_() * 0.15F);
                Fx.burst(level, ParticleTypes.f_123797_, e.m_20182_().m_82520_(0.0, e.m_20206_() * 0.6, 0.0), 12, 0.3, 0.3, 0.3);
                Fx.burst(level, ParticleTypes.f_123766_, e.m_20182_().m_82520_(0.0, e.m_20206_() * 0.6, 0.0), 1, 0.0, 0.0, 0.0);
                knockback(e, dir, 0.9, 0.3);
            }
        }
    }

    /**
     * Stands still through the whole summon; guards appear once, at tick 24.
     */
    private void tickSummon(ServerLevel level, @Nullable LivingEntity target) {
        m_21573_().m_26573_();
        int ticks = stateTicks;
        if (ticks == SUMMON_HORN) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.WAR_HORN.get(), SoundSource.HOSTILE, 6.0F, 1.0F);
        }
        if (ticks > SUMMON_HORN && ticks < SUMMON_SPAWN && ticks % 2 == 0) {
            Fx.burst(level, ParticleTypes.f_123796_, handPos(true).m_82520_(0.0, 0.5, 0.0), 2, 0.1, 0.1, 0.03);
        }
        if (ticks == SUMMON_SPAWN) {
            summonGuards(level, target, false);
        }
        if (ticks >= CondotieriState.SUMMON.duration) {
            finishAttack();
        }
    }

    /** Rodeleros vivos a su mando en un radio de 48 bloques. */
    public int countGuards(ServerLevel level) {
        UUID id = m_20148_();
        return level.m_6443_(RodeleroEntity.class, m_20191_().m_82400_(48.0),
                g -> g.m_6084_() && id.equals(g.getCommanderId())).size();
    }

    /**
     * Example: min 2, max 4, room 1 rolls 2 to 4 and is then capped at 1. If max is set below min,
     * it is raised to min. When guards already fill or exceed the cap, room is 0 or negative and
     * the loop spawns nobody.
     */
    private void summonGuards(ServerLevel level, @Nullable LivingEntity target, boolean phase2) {
        boolean p2 = phase2 || getPhase() >= 2;
        int min = WarbandsConfig.readInt(p2 ? WarbandsConfig.SUMMON_MIN_PHASE2 : WarbandsConfig.SUMMON_MIN);
        int max = Math.max(min, WarbandsConfig.readInt(p2 ? WarbandsConfig.SUMMON_MAX_PHASE2 : WarbandsConfig.SUMMON_MAX));
        int room = WarbandsConfig.readInt(WarbandsConfig.MAX_GUARDS_ALIVE) - countGuards(level);
        int amount = Math.min(min + f_19796_.m_188503_(max - min + 1), room);

        List<BlockPos> points = arena != null ? arena.summonPoints() : List.of();
        for (int i = 0; i < amount; i++) {
            BlockPos pos;
            if (!points.isEmpty()) {
                // Rota por los puntos de invocación para que no salgan todos del mismo
                BlockPos base = points.get((i + f_19796_.m_188503_(points.size())) % points.size());
                pos = findGround(level, base.m_7918_(f_19796_.m_188503_(3) - 1, 0, f_19796_.m_188503_(3) - 1)).orElse(base);
            } else {
                // Without summon points, guards alternate 10 blocks left and right and step 1.5
                // blocks forward every pair: i=0 left at 0, i=1 right at 0, i=2 left at 1.5, i=3
                // right at 1.5.
                Vec3 side = left().m_82490_(i % 2 == 0 ? 10.0 : -10.0).m_82549_(forward().m_82490_(i / 2 * 1.5));
                pos = findGround(level, BlockPos.m_274446_(m_20182_().m_82549_(side))).orElse(m_20183_());
            }
            spawnGuard(level, pos, target);
        }
    }

    /**
     * Each guard is placed at the block center facing the boss, set up as a summoned mob, given
     * this boss's UUID as commander, set persistent, and aimed at the current target before being
     * added to the level. Nothing happens if the entity type fails to create it.
     */
    private void spawnGuard(ServerLevel level, BlockPos pos, @Nullable LivingEntity target) {
        RodeleroEntity guard = ModEntities.RODELERO.get().m_20615_(level);
        if (guard == null) {
            return;
        }
        float yaw = yawTowards(Vec3.m_82539_(pos), m_20182_());
        guard.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
        guard.m_5616_(yaw);
        guard.m_6518_(level, level.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
        guard.setCommanderId(m_20148_());
        guard.m_21530_();
        if (target != null) {
            guard.m_6710_(target);
        }
        level.m_7967_(guard);

        Vec3 p = guard.m_20182_();
        Fx.burst(level, ParticleTypes.f_123759_, p.m_82520_(0.0, 1.0, 0.0), 20, 0.3, 0.8, 0.03);
        Fx.burst(level, new DustParticleOptions(rgb(0xB01818), 1.4F), p.m_82520_(0.0, 1.0, 0.0), 12, 0.3, 0.8, 0.0);
        level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, SoundEvents.f_11677_, SoundSource.HOSTILE, 1.2F, 0.8F + f_19796_.m_188501_() * 0.3F);
    }

    /** Lanza contra el atacante a los Rodeleros cercanos sin objetivo (o a todos si se fuerza). */
    public void rallyGuards(ServerLevel level, LivingEntity attacker, boolean force) {
        if (!canAffect(attacker)) {
            return;
        }
        for (RodeleroEntity g : level.m_6443_(RodeleroEntity.class,
                m_20191_().m_82400_(24.0), Entity::m_6084_)) {
            if (force || g.m_5448_() == null || !g.m_5448_().m_6084_()) {
                g.m_6710_(attacker);
            }
        }
    }

    private void tickStomp(ServerLevel level) {
        m_21573_().m_26573_();
        int ticks = stateTicks;
        double radius = WarbandsConfig.readDouble(WarbandsConfig.STOMP_RADIUS);
        BlockState ground = groundState(level);

        if (ticks == 1) {
            m_5496_(ModSounds.CONDOTIERI_CHARGE_SHOUT.get(), 1.5F, 1.3F);
        }
        // During the 14-tick charge, a red ring marks the full damage radius and a small ring of
        // ground particles grows by 0.05 blocks per tick.
        if (ticks < STOMP_JUMP && ticks % 2 == 0) {
            // Carga: marca el radio del impacto
            Fx.ring(level, new DustParticleOptions(rgb(0xB01818), 1.5F),
                    m_20182_().m_82520_(0.0, 0.12, 0.0), radius, 44, 0.0);
            Fx.ring(level, new BlockParticleOption(ParticleTypes.f_123794_, ground),
                    m_20182_().m_82520_(0.0, 0.1, 0.0), 1.2 + ticks * 0.05, 10, 0.05);
        }

        // Jumps with an upward velocity of 0.5; the flag set next marks the velocity change so it
        // is sent to clients.
        if (ticks == STOMP_JUMP) {
            // Salto
            m_20334_(0.0, 0.5, 0.0);
            f_19812_ = true;
        }

        // Landing counts only after tick 18, so the boss is not read as landed at the start of the
        // jump. Tick 30 forces the impact if the boss never touches ground.
        boolean landed = ticks > STOMP_JUMP + 4 && m_20096_();
        // After the impact, stateTicks is raised to at least 24 so the stomp animation jumps to
        // its impact point. The local `ticks` keeps its old value for the rest of this call.
        if (!stompImpactDone && (landed || ticks >= 30)) {
            stompImpactDone = true;
            stompImpact(level, radius);
            // Salta la animación al momento del impacto
            this.stateTicks = Math.max(this.stateTicks, STOMP_JUMP + 10);
        }

        // Onda expansiva tras el impacto
        if (stompImpactDone && ticks <= STOMP_JUMP + 16) {
            // Radius of the shockwave ring: radius × clamp((ticks - 23) / 6, 0.15, 1). Ticks up to
            // 24 give 0.15 × radius, tick 26 gives half the radius, and tick 29 gives the full
            // radius. The ring stops after tick 30.
            double r = radius * Mth.m_14008_((ticks - (STOMP_JUMP + 9)) / 6.0, 0.15, 1.0);
            Fx.ring(level, new BlockParticleOption(ParticleTypes.f_123794_, ground),
                    m_20182_().m_82520_(0.0, 0.1, 0.0), r, 24 + (int) (r * 6.0), 0.2);
            Fx.ring(level, ParticleTypes.f_123796_, m_20182_().m_82520_(0.0, 0.2, 0.0), r, 10, 0.02);
        }

        if (ticks >= CondotieriState.STOMP.duration) {
            finishAttack();
        }
    }

    /** Daño, empuje hacia afuera y sacudida de pantalla para quien esté cerca. */
    private void stompImpact(ServerLevel level, double radius) {
        m_5496_(ModSounds.CONDOTIERI_STOMP.get(), 3.0F, 0.8F);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_,
                SoundSource.HOSTILE, 1.0F, 0.7F);
        Fx.burst(level, ParticleTypes.f_123813_, m_20182_().m_82520_(0.0, 0.2, 0.0), 2, 0.4, 0.1, 0.0);

        double damage = WarbandsConfig.readDouble(WarbandsConfig.STOMP_DAMAGE);
        for (LivingEntity e : level.m_6443_(LivingEntity.class,
                m_20191_().m_82377_(radius, 2.0, radius), this::canAffect)) {
            double d = e.m_20182_().m_82546_(m_20182_()).m_165924_();
            if (d > radius || Math.abs(e.m_20186_() - m_20186_()) > 2.5) {
                continue;
            }
            float falloff = (float) (1.0 - 0.7 * d / radius);
            if (e.m_6469_(m_269291_().m_269333_(this), (float) damage * falloff)) {
                Vec3 dir = horizontal(e.m_20182_().m_82546_(m_20182_()));
                knockback(e, dir, 0.6 + 1.0 * falloff, 0.55);
                e.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 60, 1), this);
            }
        }

        // Screens shake out to 2.5 times the stomp radius, so players outside the damage area
        // still feel it.
        shake(level, radius * 2.5, 1.0F, 14);
    }
	
	
	/**
	 * Aims the hook ahead of the target: the torso at 55% height plus six ticks of its current
	 * velocity. If the locked target is gone or no longer affectable at release, the attack ends
	 * with no hook. onHookHit may switch to HOOK_PULL before the throw state ends.
	 */
	private void tickHookThrow(ServerLevel level, @Nullable LivingEntity target) {
        m_21573_().m_26573_();
        int ticks = stateTicks;
        Entity locked = lockedTarget(level);
        if (ticks < HOOK_RELEASE && locked != null) {
            faceTowards(locked);
        }
        if (ticks == 2) {
            m_5496_(ModSounds.CONDOTIERI_HOOK_THROW.get(), 1.4F, 0.8F);
        }
        if (ticks == HOOK_RELEASE) {
            if (!(locked instanceof LivingEntity living) || !canAffect(living)) {
                finishAttack();
                return;
            }
            HookProjectile hook = new HookProjectile(level, this);
            Vec3 from = handPos(true).m_82520_(0.0, 0.3, 0.0);
            hook.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
            // Apunta al torso, adelantándose a su movimiento.
            Vec3 aim = living.m_20182_().m_82520_(0.0, living.m_20206_() * 0.55, 0.0)
                    .m_82549_(living.m_20184_().m_82490_(6.0));
            hook.shootTowards(aim, 1.7);
            level.m_7967_(hook);
            hookId = hook.m_19879_();
        }
        if (ticks >= CondotieriState.HOOK_THROW.duration) {
            setState(CondotieriState.HOOK_WAIT);
        }
    }

    /**
     * Faces the flying hook. The attack counts as missed when no hook id is set, the hook is no
     * longer alive, or 80 ticks have passed.
     */
    private void tickHookWait(ServerLevel level) {
        m_21573_().m_26573_();
        Entity hook = hookId >= 0 ? level.m_6815_(hookId) : null;
        if (hook != null) {
            faceTowards(hook);
        }
        // Sin gancho en vuelo o tras demasiado tiempo, se da por fallado.
        if (hook == null || !hook.m_6084_() || stateTicks > 80) {
            discardHook(level);
            finishAttack();
        }
    }

    /** El gancho se le clavó a alguien. */
    public void onHookHit(LivingEntity target) {
        if (getState() != CondotieriState.HOOK_WAIT && getState() != CondotieriState.HOOK_THROW) {
            return;
        }
        hookedId = target.m_19879_();
        if (target.m_20159_()) {
            target.m_8127_();
        }
        m_5496_(ModSounds.CONDOTIERI_HOOK_HIT.get(), 1.5F, 1.0F);
        setState(CondotieriState.HOOK_PULL);
    }

    /**
     * Clears only the projectile id; the hooked entity id stays for tickHookPull.
     */
    public void onHookReturned() {
        hookId = -1;
    }

    /** El proyectil sólo tira si es su gancho actual y está en una fase del gancho. */
    public boolean isPullingWithHook(HookProjectile hook) {
        return hook.m_19879_() == hookId
                && (getState() == CondotieriState.HOOK_PULL
                || getState() == CondotieriState.HOOK_WAIT
                || getState() == CondotieriState.HOOK_THROW);
    }

    /**
     * Drags the target toward a point 1.8 blocks in front of the boss. Within 1.3 blocks, or at
     * tick 24, it zeroes the target's velocity, applies a 14-tick effect at amplifier 3, and
     * chains straight into a SLASH on that target, bypassing the global cooldown.
     */
    private void tickHookPull(ServerLevel level) {
        m_21573_().m_26573_();
        Entity entity = hookedId >= 0 ? level.m_6815_(hookedId) : null;
        if (!(entity instanceof LivingEntity target) || !canAffect(target)) {
            discardHook(level);
            finishAttack();
            return;
        }
        faceTowards(target);

        // Lo arrastra hasta un punto un poco por delante de él
        Vec3 front = m_20182_().m_82549_(forward().m_82490_(1.8));
        Vec3 to = front.m_82546_(target.m_20182_());
        double dist = to.m_165924_();
        if (dist <= 1.3 || stateTicks >= HOOK_PULL_MAX) {
            // Ya lo tiene delante: tajo
            discardHook(level);
            target.m_20256_(Vec3.f_82478_);
            target.f_19864_ = true;
            target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 14, 3, false, false), this);
            lockedTargetId = target.m_19879_();
            setState(CondotieriState.SLASH);
            triggerAnim("attack", "attack_slash");
            slashCooldown = scaled(WarbandsConfig.readInt(WarbandsConfig.SLASH_COOLDOWN));
            return;
        }

        // Pull speed is min(0.95, 0.25 + 0.12 × horizontal distance). At 3 blocks it is 0.61; from
        // about 5.83 blocks it stays at 0.95. A grounded target gets a 0.12 hop so it does not
        // drag along the floor; an airborne one is nudged vertically by at most ±0.1.
        Vec3 pull = new Vec3(to.f_82479_, 0.0, to.f_82481_).m_82541_().m_82490_(Math.min(0.95, 0.25 + dist * 0.12));
        double up = target.m_20096_() ? 0.12 : Math.max(-0.1, Math.min(0.1, to.f_82480_ * 0.1));
        target.m_20334_(pull.f_82479_, up, pull.f_82481_);
        target.f_19864_ = true;
        target.m_183634_();
        if (stateTicks % 3 == 0) {
            Fx.burst(level, ParticleTypes.f_123797_, target.m_20182_().m_82520_(0.0, 1.0, 0.0), 2, 0.2, 0.2, 0.05);
        }
    }

    /**
     * Removes the hook entity if it still exists and clears both hook ids. Every path that leaves
     * the hook states goes through here.
     */
    private void discardHook(ServerLevel level) {
        Entity hook = hookId >= 0 ? level.m_6815_(hookId) : null;
        if (hook != null) {
            hook.m_146870_();
        }
        hookId = -1;
        hookedId = -1;
    }

    /** El id del enganchado mientras tira de él, o -1. */
    public int getHookedId() {
        return getState() == CondotieriState.HOOK_PULL ? hookedId : -1;
    }
	
	/**
	 * The shout plays on tick 1 and dust and ground particles play every tick. The boss turns
	 * toward the target until 4 ticks before the end, so the player sees the heading settle before
	 * the charge.
	 */
	private void tickGrabWindup(ServerLevel level) {
        m_21573_().m_26573_();
        Entity target = lockedTarget(level);
        int ticks = stateTicks;

        // Arenga
        if (ticks == 1) {
            m_5496_(ModSounds.CONDOTIERI_CHARGE_SHOUT.get(), 2.5F, 0.9F);
        }
        Fx.burst(level, new DustParticleOptions(rgb(0xFFFFFF), 1.0F),
                m_146892_(), 1, 0.2, 0.05, 0.0);
        if (ticks % 3 == 0) {
            Fx.burst(level, new BlockParticleOption(ParticleTypes.f_123794_, groundState(level)),
                    m_20182_(), 4, 0.4, 0.05, 0.1);
        }

        // Corrige el rumbo hasta poco antes de salir...
        if (target != null && ticks < CondotieriState.GRAB_WINDUP.duration - 4) {
            faceTowards(target);
        }

        if (ticks >= CondotieriState.GRAB_WINDUP.duration) {
            if (target == null || !canAffect(target)) {
                finishAttack();
                return;
            }
            // ... pero la carga sale recta.
            this.chargeDir = horizontal(target.m_20182_().m_82546_(m_20182_()));
            setState(CondotieriState.GRAB_CHARGE);
        }
    }

    /**
     * Velocity is reapplied every tick from the fixed heading at the configured speed, keeping
     * gravity. Overlap with the locked target is tested before the wall check, so a target pinned
     * against a wall is grabbed rather than the boss being stunned.
     */
    private void tickGrabCharge(ServerLevel level) {
        Entity target = lockedTarget(level);
        Vec3 v = chargeDir.m_82490_(WarbandsConfig.readDouble(WarbandsConfig.GRAB_CHARGE_SPEED));
        m_20334_(v.f_82479_, m_20184_().f_82480_, v.f_82481_);
        setSceneYaw(yawOf(chargeDir));

        Fx.burst(level, ParticleTypes.f_123796_, m_20182_().m_82520_(0.0, 0.2, 0.0), 2, 0.3, 0.05, 0.01);
        if (stateTicks % 4 == 0) {
            m_5496_(SoundEvents.f_12361_, 1.2F, 1.2F);
        }

        // Agarre
        if (target instanceof LivingEntity living && canAffect(living) && m_20191_().m_82377_(0.8, 0.3, 0.8).m_82381_(target.m_20191_())) {
            startHold(level, living);
            return;
        }

        // Pared
        if (f_19862_ && stateTicks > 2) {
            m_20256_(Vec3.f_82478_);
            Vec3 p = m_20182_().m_82549_(chargeDir.m_82490_(0.9)).m_82520_(0.0, 1.2, 0.0);
            BlockState wall = level.m_8055_(BlockPos.m_274446_(p));
            if (!wall.m_60795_()) {
                Fx.burst(level, new BlockParticleOption(ParticleTypes.f_123794_, wall), p, 50, 0.5, 0.7, 0.2);
            }
            m_5496_(ModSounds.CONDOTIERI_WALL_IMPACT.get(), 2.5F, 0.6F);
            shake(level, 16.0, 0.7F, 12);
            setState(CondotieriState.STUNNED);
            return;
        }

        if (stateTicks >= CHARGE_MAX) {
            m_20256_(Vec3.f_82478_);
            finishAttack();
        }
    }

    /**
     * The grab deals 35% of the damage attribute (18 gives 6.3) and then attaches the target as a
     * passenger, which m_7310_ permits only because grabbedId was set first.
     */
    private void startHold(ServerLevel level, LivingEntity target) {
        m_20256_(Vec3.f_82478_);
        grabbedId = target.m_19879_();
        faceTowards(target);
        target.m_6469_(m_269291_().m_269333_(this),
                (float) (m_21133_(Attributes.f_22281_) * 0.35));
        if (target.m_20159_()) {
            target.m_8127_();
        }
        target.m_7998_(this, true);
        m_5496_(ModSounds.CONDOTIERI_HEAVY_HIT.get(), 1.4F, 0.6F);
        setState(CondotieriState.GRAB_HOLD);
    }

    /**
     * Accepts only the grabbed entity, and only while nothing else rides, so players cannot mount
     * the boss.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return passenger.m_19879_() == grabbedId && m_20197_().isEmpty();
    }

    /** El agarrado sigue a la mano, no al cuerpo. */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
        Vec3 hand = grabHandPos(getState(), stateTicks);
        move.m_20372_(passenger, hand.f_82479_, hand.f_82480_ - passenger.m_20206_() * 0.8, hand.f_82481_);
    }

    /**
     * Uses the same hand point as passenger placement, so a dismounted entity appears where it was
     * hanging.
     */
    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        return grabHandPos(getState(), stateTicks).m_82492_(0.0, passenger.m_20206_() * 0.8, 0.0);
    }

    /** Por dónde cuelga el agarrado en cada parte de la animación. */
    private Vec3 grabHandPos(CondotieriState state, int t) {
        double height;
        double fwd;
        if (state == CondotieriState.GRAB_THROW) {
            float p = Mth.m_14036_(t / (float) THROW_RELEASE, 0.0F, 1.0F);
            height = 2.6 + 0.2 * p;
            fwd = 0.9 - 1.2 * p + 2.0 * Math.max(0.0, p - 0.7); // balancea atrás y arroja al frente
        } else {
            float u = Mth.m_14036_(t / (float) GRAB_LIFT_END, 0.0F, 1.0F);
            u = u * u * (3.0F - 2.0F * u);
            height = Mth.m_14139_(u, 1.4, 2.6);
            fwd = Mth.m_14139_(u, 1.0, 0.9);
        }
        return m_20182_().m_82549_(forward().m_82490_(fwd)).m_82549_(left().m_82490_(0.4)).m_82520_(0.0, height, 0.0);
    }

    /**
     * Holds position horizontally and re-attaches the target if it slipped off. If the held entity
     * is gone or no longer affectable, it is dismounted and the attack ends.
     */
    private void tickGrabHold(ServerLevel level) {
        m_21573_().m_26573_();
        m_20334_(0.0, m_20184_().f_82480_, 0.0);
        Entity held = grabbedId >= 0 ? level.m_6815_(grabbedId) : null;
        if (held == null || !canAffect(held)) {
            if (held != null) {
                held.m_8127_();
            }
            grabbedId = -1;
            finishAttack();
            return;
        }
        if (held.m_20202_() != this) {
            held.m_7998_(this, true);
        }
        if (stateTicks == GRAB_LIFT_END) {
            m_5496_(ModSounds.CONDOTIERI_LAUGH.get(), 2.0F, 1.1F);
        }
        if (stateTicks >= CondotieriState.GRAB_HOLD.duration) {
            setState(CondotieriState.GRAB_THROW);
            triggerAnim("attack", "grab_throw");
        }
    }

    /**
     * Keeps the entity attached through the backswing and releases it on tick 6, matching the
     * point where grabHandPos ends its throw curve.
     */
    private void tickGrabThrow(ServerLevel level) {
        m_21573_().m_26573_();
        Entity held = grabbedId >= 0 ? level.m_6815_(grabbedId) : null;
        if (stateTicks < THROW_RELEASE && held != null && held.m_20202_() != this && canAffect(held)) {
            // Sigue colgado de la mano hasta soltarlo.
            held.m_7998_(this, true);
        }
        if (stateTicks == THROW_RELEASE && held instanceof LivingEntity living) {
            throwAtWall(level, living);
        }
        if (stateTicks >= CondotieriState.GRAB_THROW.duration) {
            finishAttack();
        }
    }

    /**
     * Estampa al agarrado contra la pared más cercana: traza 8 rayos en horizontal
     * y escala la velocidad con la distancia a la pared elegida. Si no hay pared a
     * la vista, lo tira por delante.
     */
    private void throwAtWall(ServerLevel level, LivingEntity held) {
        Vec3 from = grabHandPos(CondotieriState.GRAB_THROW, THROW_RELEASE)
                .m_82492_(0.0, held.m_20206_() * 0.5, 0.0);

        Vec3 bestDir = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            double angle = 2.0 * Math.PI * i / 8.0;
            Vec3 dir = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            BlockHitResult hit = level.m_45547_(new ClipContext(from, from.m_82549_(dir.m_82490_(16.0)),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                double d = hit.m_82450_().m_82554_(from);
                if (d > 2.0 && d < bestDist) {
                    bestDist = d;
                    bestDir = dir;
                }
            }
        }

        Vec3 velocity;
        if (bestDir != null) {
            velocity = bestDir.m_82490_(Mth.m_14008_(bestDist * 0.3, 1.4, 2.8)).m_82520_(0.0, 0.2, 0.0);
        } else {
            velocity = forward().m_82490_(1.9).m_82520_(0.0, 0.5, 0.0);
        }

        // The entity is dismounted and grabbedId cleared before teleporting and setting velocity,
        // so the ride placement in m_19956_ cannot pull it back to the hand.
        held.m_8127_();
        grabbedId = -1;
        held.m_6021_(from.f_82479_, from.f_82480_, from.f_82481_);
        held.m_20256_(velocity);
        held.f_19864_ = true;
        held.m_183634_();
        // The throw's horizontal speed seeds peakSpeed, which tickThrown uses to detect the
        // impact.
        thrown.add(new Thrown(held.m_19879_(), velocity.m_165924_()));

        m_5496_(ModSounds.CONDOTIERI_HEAVY_SWING.get(), 2.0F, 0.6F);
        Fx.burst(level, ParticleTypes.f_123796_, from, 10, 0.3, 0.3, 0.05);
    }

    /** Detecta cuándo los lanzados chocan contra una pared y les hace daño. */
    private void tickThrown(ServerLevel level) {
        if (thrown.isEmpty()) {
            return;
        }
        double wallDamage = WarbandsConfig.readDouble(WarbandsConfig.GRAB_WALL_DAMAGE);
        Iterator<Thrown> it = thrown.iterator();
        while (it.hasNext()) {
            Thrown t = it.next();
            t.ticks++;
            Entity e = level.m_6815_(t.entityId);
            if (!(e instanceof LivingEntity living) || !living.m_6084_()) {
                it.remove();
                continue;
            }
            // An impact is a horizontal collision, or, after tick 2, an airborne speed below 30%
            // of peakSpeed. Any impact on the very first tick is ignored.
            double speed = living.m_20184_().m_165924_();
            // Choca si hay colisión horizontal o si frena de golpe en el aire.
            boolean wall = living.f_19862_
                    || (t.ticks > 2 && speed < t.peakSpeed * 0.3 && !living.m_20096_());

            if (wall && t.ticks > 1) {
                // The damage scale is peakSpeed / 1.8, clamped to 0.35..1.25. A speed of 1.8 gives
                // 1.0, 2.8 gives 1.25, and 0.5 gives 0.35.
                float scale = (float) Mth.m_14008_(t.peakSpeed / 1.8, 0.35, 1.25);
                living.m_6469_(m_269291_().m_269515_(), (float) wallDamage * scale);
                living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, true), this);
                living.m_147207_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false), this);

                // The debris block is probed 0.9 blocks along the current horizontal motion from
                // mid-body; if that block is air, a fixed default block is used for the particles.
                Vec3 p = living.m_20182_().m_82520_(0.0, living.m_20206_() * 0.5, 0.0);
                Vec3 dir = t.peakSpeed > 0.01 ? horizontal(living.m_20184_()).m_82490_(0.9) : Vec3.f_82478_;
                BlockState wallState = level.m_8055_(BlockPos.m_274446_(p.m_82549_(dir)));
                if (wallState.m_60795_()) {
                    wallState = Blocks.f_50222_.m_49966_();
                }
                Fx.burst(level, new BlockParticleOption(ParticleTypes.f_123794_, wallState), p, (int) (30 + 40 * scale), 0.5, 0.7, 0.2);
                Fx.burst(level, ParticleTypes.f_123797_, p, 16, 0.4, 0.5, 0.3);
                level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, ModSounds.CONDOTIERI_WALL_IMPACT.get(), SoundSource.HOSTILE, 1.8F, 0.8F);
                // A thrown player gets an extra shake between 0.675 and 1.0 in strength, from 0.5
                // + scale × 0.5 capped at 1.0.
                if (living instanceof ServerPlayer sp && WarbandsConfig.readBoolean(WarbandsConfig.CAMERA_SHAKE)) {
                    CameraShakePayload.send(sp, Math.min(1.0F, 0.5F + scale * 0.5F), 16);
                }
                it.remove();
                continue;
            }

            // Sin pared en 40 ticks, o ya en el suelo tras el arranque: fuera de la lista.
            if (t.ticks > 40 || (t.ticks > 6 && living.m_20096_())) {
                it.remove();
                continue;
            }
            // peakSpeed decays at most 10% per tick toward the current speed. The "sudden stop"
            // test therefore compares against a recent peak. For example, a peak of 2.0 still
            // counts as 1.8 on the next tick.
            t.peakSpeed = Math.max(speed, t.peakSpeed * 0.9);
        }
    }
	
	/**
	 * Every 4 ticks, three particles 120 degrees apart circle 2.15 blocks up at radius 0.45,
	 * advancing 0.4 radians per tick.
	 */
	private void tickStunned(ServerLevel level) {
        m_21573_().m_26573_();
        if (stateTicks % 4 == 0) {
            // Pajaritos alrededor de la cabeza
            double spin = stateTicks * 0.4;
            Vec3 head = m_20182_().m_82520_(0.0, 2.15, 0.0);
            for (int i = 0; i < 3; i++) {
                double a = spin + i * Math.PI * 2.0 / 3.0;
                Fx.burst(level, ParticleTypes.f_123797_,
                        head.m_82520_(Math.cos(a) * 0.45, 0.0, Math.sin(a) * 0.45), 1, 0.0, 0.0, 0.0);
            }
        }
        if (stateTicks >= CondotieriState.STUNNED.duration) {
            finishAttack();
        }
    }	

    /**
     * On the client the parent logic runs unchanged. On the server, hits from the same faction
     * never land. In scene states only damage carrying the checked tag gets through, though a
     * player hit during PENDING starts the encounter.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return super.m_6469_(source, amount);
        }
        Entity attacker = source.m_7639_();
        if (attacker != null && WarbandMember.sameFaction(this, attacker)) {
            return false;
        }

        CondotieriState state = getState();
        if (state.scene) {
            // Un golpe de un jugador mientras espera arranca el encuentro.
            if (state == CondotieriState.PENDING && attacker instanceof Player p && !p.m_7500_()) {
                startEncounter(level, p);
            }
            // En escena sólo le afecta el daño que ignora la invulnerabilidad.
            return source.m_269533_(DamageTypeTags.f_268738_) && super.m_6469_(source, amount);
        }

        // Example: 10 damage becomes 5 while roaring and 15 while stunned.
        float adjusted = amount;
        if (state == CondotieriState.PHASE2_ROAR) {
            adjusted *= 0.5F; // mientras ruge aguanta más
        }
        if (state == CondotieriState.STUNNED) {
            adjusted *= 1.5F; // aturdido recibe más daño
            Fx.burst(level, ParticleTypes.f_123808_, m_20182_().m_82520_(0.0, 1.4, 0.0), 6, 0.3, 0.4, 0.2);
        }

        // After a successful hit by a living non-warband attacker, every guard within 24 blocks is
        // switched to that attacker, even guards already busy with someone else.
        boolean result = super.m_6469_(source, adjusted);
        if (result && attacker instanceof LivingEntity living && !(attacker instanceof WarbandMember)) {
            rallyGuards(level, living, true);
        }
        return result;
    }

    /**
     * After the parent death handling, drops the hook, hides the bar, enters DEATH, opens the
     * gates and grants the advancement. DEATH makes m_8024_ return early from then on.
     */
    @Override
    public void m_6667_(DamageSource source) {
        m_20153_();
        super.m_6667_(source);
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }

        discardHook(level);
        setFighting(false);
        setState(CondotieriState.DEATH);
        m_5496_(ModSounds.CONDOTIERI_DEATH.get(), 3.0F, 0.8F);

        if (arena != null) {
            arena.openGates(level);
        }
        awardAdvancement(level);
    }

    /**
     * Gives the "killed_condotieri" criterion to every player within 40 blocks or inside the
     * arena. Nothing happens if the advancement is not loaded.
     */
    private void awardAdvancement(ServerLevel level) {
        Advancement adv = level.m_7654_().m_129889_().m_136041_(
                HochmeisterMod.id("warbands/defeat_condotieri"));
        if (adv == null) {
            return;
        }
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20280_(this) < 40.0 * 40.0
                    || (arena != null && arena.contains(p.m_20182_()))) {
                p.m_8960_().m_135988_(adv, "killed_condotieri");
            }
        }
    }

    /**
     * Advances the death counter itself, drops the emerald at tick 38, and removes the entity at
     * DEATH.duration. The removal check makes the final burst and removal happen only once.
     */
    @Override
    protected void m_6153_() {
        this.f_20919_++;
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (f_20919_ % 3 == 0) {
            Fx.burst(level, ParticleTypes.f_123755_, m_20182_().m_82520_(0.0, 0.8, 0.0), 3, 0.5, 0.6, 0.02);
        }
        if (f_20919_ == EMERALD_DROP_TICK) {
            // Suelta la esmeralda.
            Vec3 p = emeraldPos();
            ItemEntity gem = new ItemEntity(level, p.f_82479_, p.f_82480_, p.f_82481_, new ItemStack(Items.f_42616_));
            gem.m_20256_(forward().m_82490_(0.12).m_82520_(0.0, 0.15, 0.0));
            level.m_7967_(gem);
            level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, SoundEvents.f_144243_,
                    SoundSource.HOSTILE, 1.5F, 1.4F);
        }
        if (f_20919_ >= CondotieriState.DEATH.duration && !m_213877_()) {
            Fx.burst(level, ParticleTypes.f_123759_, m_20182_().m_82520_(0.0, 0.8, 0.0), 30, 0.5, 0.6, 0.05);
            Fx.burst(level, ParticleTypes.f_123748_, m_20182_().m_82520_(0.0, 0.5, 0.0), 20, 0.8, 0.4, 0.0);
            level.m_7605_(this, (byte) 60);
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Keeps the boss bar's player list in step with this callback, so a player only sees the bar
     * while the entity is sent to them.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    /**
     * Keeps the boss bar title equal to the display name after any rename.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        bossEvent.m_6456_(m_5446_());
    }

    /** No se le puede empujar en escena ni mientras sostiene o lanza a alguien. */
    @Override
    public boolean m_6094_() {
        CondotieriState state = getState();
        if (state.scene || state == CondotieriState.GRAB_HOLD || state == CondotieriState.GRAB_THROW) {
            return false;
        }
        return super.m_6094_();
    }

    /**
     * Stays silent through the intro and plays ambient sounds only outside scene states.
     */
    @Override
    protected SoundEvent m_7515_() {
        return getState().scene ? null : ModSounds.CONDOTIERI_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.CONDOTIERI_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.CONDOTIERI_DEATH.get();
    }

    /** El objetivo bloqueado en este mundo, o null. */
    @Nullable
    private Entity lockedTarget(ServerLevel level) {
        return lockedTargetId >= 0 ? level.m_6815_(lockedTargetId) : null;
    }

    /**
     * Turns all three yaw values at once so the body and head snap toward the target together.
     */
    private void faceTowards(Entity target) {
        float yaw = yawTowards(m_20182_(), target.m_20182_());
        m_146922_(yaw);
        m_5618_(yaw);
        m_5616_(yaw);
    }

    /** Minecraft mira a +Z con yRot 0 y a -X hacia 90. */
    private static float yawTowards(Vec3 from, Vec3 to) {
        return (float) (Mth.m_14136_(to.f_82481_ - from.f_82481_, to.f_82479_ - from.f_82479_) * 57.2957763671875) - 90.0F;
    }

    /**
     * Same convention as yawTowards for a direction vector; chargeDir (0,0,1) gives yaw 0.
     */
    private static float yawOf(Vec3 dir) {
        return (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * 57.2957763671875) - 90.0F;
    }

    /** Al frente (rotación del cuerpo 0 = +Z). */
    public Vec3 forward() {
        float yaw = f_20883_ * 0.017453292F;
        return new Vec3(-Mth.m_14031_(yaw), 0.0, Mth.m_14089_(yaw));
    }

    /** Hacia su izquierda. */
    public Vec3 left() {
        float yaw = f_20883_ * 0.017453292F;
        return new Vec3(Mth.m_14089_(yaw), 0.0, Mth.m_14031_(yaw));
    }

    /**
     * Places a hand 0.55 blocks ahead, 0.45 to the chosen side and 1.15 up. The right hand comes
     * from the negative left offset.
     */
    public Vec3 handPos(boolean left) {
        return m_20182_().m_82549_(forward().m_82490_(0.55)).m_82549_(left().m_82490_(left ? 0.45 : -0.45)).m_82520_(0.0, 1.15, 0.0);
    }

    /** Frente al pecho, donde sostiene la esmeralda. */
    public Vec3 emeraldPos() {
        return m_20182_().m_82549_(forward().m_82490_(0.5)).m_82549_(left().m_82490_(0.22)).m_82520_(0.0, 1.38, 0.0);
    }

    /**
     * Punto de anclaje de la cuerda del gancho.
     */
    public Vec3 ropeAnchor(float partialTick) {
        if (clientLeftHand != null) {
            return clientLeftHand;
        }
        Vec3 base = m_20318_(partialTick);
        return base.m_82549_(forward().m_82490_(0.55)).m_82549_(left().m_82490_(0.45)).m_82520_(0.0, 1.2, 0.0);
    }

    /**
     * Particles need a block state, so air below the boss falls back to a fixed default block.
     */
    private BlockState groundState(ServerLevel level) {
        BlockState below = level.m_8055_(m_20183_().m_7495_());
        return below.m_60795_() ? Blocks.f_50222_.m_49966_() : below;
    }

    /**
     * Strength falls linearly with distance and is clamped to 0.15..1. Example: radius 12,
     * strength 0.6, player at 6 blocks gives 0.3; players near the edge still get 0.15. Nothing is
     * sent when camera shake is off in the config.
     */
    private void shake(ServerLevel level, double radius, float strength, int durationTicks) {
        if (!WarbandsConfig.readBoolean(WarbandsConfig.CAMERA_SHAKE)) {
            return;
        }
        for (ServerPlayer player : level.m_8795_(p -> p.m_20280_(this) < radius * radius)) {
            double d = Math.sqrt(player.m_20280_(this));
            CameraShakePayload.send(player, (float) Mth.m_14008_(strength * (1.0 - d / radius), 0.15, 1.0), durationTicks);
        }
    }

    /**
     * A vector with no horizontal length becomes +Z rather than failing to normalize, so knockback
     * always has a direction.
     */
    private static Vec3 horizontal(Vec3 v) {
        Vec3 h = new Vec3(v.f_82479_, 0.0, v.f_82481_);
        return h.m_82556_() < 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : h.m_82541_();
    }

    /**
     * Splits a 0xRRGGBB integer into 0..1 channels; 0xFFFFFF gives (1,1,1).
     */
    private static Vector3f rgb(int hex) {
        return new Vector3f(((hex >> 16) & 0xFF) / 255.0F, ((hex >> 8) & 0xFF) / 255.0F, (hex & 0xFF) / 255.0F);
    }

    /**
     * Example: a resistance of 0.5 halves the horizontal push and keeps 75% of the lift. Values
     * outside 0..1 are clamped, so full resistance still keeps half the lift.
     */
    private static void knockback(LivingEntity e, Vec3 dir, double strength, double up) {
        double resist = Mth.m_14008_(e.m_21133_(Attributes.f_22278_), 0.0, 1.0);
        double s = strength * (1.0 - resist);
        e.m_5997_(dir.f_82479_ * s, up * (1.0 - resist * 0.5), dir.f_82481_ * s);
        e.f_19864_ = true;
    }

    /** Hueco de dos bloques libres sobre suelo sólido, buscando de 3 arriba a 5 abajo. */
    private static Optional<BlockPos> findGround(ServerLevel level, BlockPos start) {
        for (int dy = 3; dy >= -5; dy--) {
            BlockPos p = start.m_6630_(dy);
            BlockPos below = p.m_7495_();
            if (level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                continue;
            }
            if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) {
                continue;
            }
            if (!level.m_8055_(p.m_7494_()).m_60812_(level, p.m_7494_()).m_83281_()) {
                continue;
            }
            return Optional.of(p);
        }
        return Optional.empty();
    }	

    /**
     * If the intro is still running, it is skipped straight into the fight. Melee and summon
     * attacks fall back to the boss itself as their target when none exists, while hook and grab
     * return false. Unknown names return false even though the intro may already have been skipped
     * and the target set.
     */
    public boolean debugForceAttack(String attack, @Nullable LivingEntity target, ServerLevel level) {
        if (target == null || !canAffect(target)) {
            target = level.m_5788_(m_20185_(), m_20186_(), m_20189_(), 48.0,
                    e -> e instanceof LivingEntity && canAffect(e));
        }
        if (getState().scene) {
            cinematicPlayed = true;
            beginFight(level);
        }
        if (target != null) {
            m_6710_(target);
        }
        switch (attack) {
            case "slash" -> startAttack(CondotieriState.SLASH, orSelf(target), "attack_slash");
            case "slash_combo" -> startAttack(CondotieriState.SLASH_COMBO, orSelf(target), "attack_slash_combo");
            case "summon" -> startAttack(CondotieriState.SUMMON, orSelf(target), "summon");
            case "stomp" -> {
                stompImpactDone = false;
                startAttack(CondotieriState.STOMP, orSelf(target), "stomp");
            }
            case "hook" -> {
                if (target == null) return false;
                startAttack(CondotieriState.HOOK_THROW, target, "hook_throw");
            }
            case "grab" -> {
                if (target == null) return false;
                startAttack(CondotieriState.GRAB_WINDUP, target, "grab_charge");
            }
            case "roar" -> {
                setState(CondotieriState.PHASE2_ROAR);
                triggerAnim("attack", "phase2_roar");
            }
            case "stun" -> setState(CondotieriState.STUNNED);
            default -> {
                return false;
            }
        }
        return true;
    }	

    private LivingEntity orSelf(@Nullable LivingEntity target) {
        return target != null ? target : this;
    }

    /**
     * Clamps to 0.01..1 so the boss cannot be killed this way. Example: 0.3 of 600 gives 180, and
     * updatePhase may then enter phase 2 on the next tick if fighting.
     */
    public void debugSetHealthFraction(float fraction) {
        m_21153_(m_21233_() * Mth.m_14036_(fraction, 0.01F, 1.0F));
    }

    /**
     * resetEncounter keeps cinematicPlayed, so clearing it afterwards rearms the cinematic.
     */
    public void debugReset(ServerLevel level) {
        resetEncounter(level);
        cinematicPlayed = false;
    }

    /** Reinicia la cinemática para los jugadores dados, encarando al primero. */
    public boolean debugPlayCinematic(ServerLevel level, List<ServerPlayer> players) {
        if (getState() == CondotieriState.DEATH) {
            return false;
        }
        for (ServerPlayer p : players) {
            CondotieriCinematic.end(p, true, "reiniciada por comando");
        }
        m_20153_();
        discardHook(level);
        setFighting(false);
        m_6710_(null);
        if (arena != null) {
            arena.openGates(level);
        }
        Player first = players.isEmpty() ? null : players.get(0);
        sceneYawFrom = first != null ? yawTowards(first.m_20182_(), m_20182_()) : m_146908_();
        setSceneYaw(sceneYawFrom);
        sceneYawTo = first != null ? yawTowards(m_20182_(), first.m_20182_()) : sceneYawFrom + 180.0F;
        setState(CondotieriState.PENDING);

        boolean started = CondotieriCinematic.start(this, players);
        cinematicPlayed = true;
        setState(started ? CondotieriState.CINEMATIC : CondotieriState.NOTICE);
        return started;
    }	

    /**
     * These names must match the case labels in debugForceAttack's switch.
     */
    public static List<String> debugAttackNames() {
        return List.of("slash", "slash_combo", "summon", "stomp", "hook", "grab", "roar", "stun");
    }	

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation ADMIRE = RawAnimation.begin().thenLoop("cinematic_admire");
    private static final RawAnimation NOTICE = RawAnimation.begin().thenPlayAndHold("cinematic_notice");
    private static final RawAnimation HOOK_HOLD = RawAnimation.begin().thenLoop("hook_hold");
    private static final RawAnimation HOOK_PULL = RawAnimation.begin().thenLoop("hook_pull");
    private static final RawAnimation GRAB_RUN = RawAnimation.begin().thenLoop("grab_run");
    private static final RawAnimation GRAB_HOLD = RawAnimation.begin().thenPlayAndHold("grab_hold");
    private static final RawAnimation STUNNED = RawAnimation.begin().thenLoop("stunned");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    /**
     * The "movement" controller maps each pose state to a looping or held clip. Other states fall
     * back to idle, walk or run: run above 0.16 horizontal speed or at any speed in phase 2. The
     * "attack" controller always returns STOP, so only clips fired by triggerAnim play on it, and
     * the list below must cover every name those calls use.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Locomoción y poses de cada estado; los ataques van en el controlador "attack".
        // Camina en fase 1 y corre en fase 2 o cuando va deprisa.
        controllers.add(new AnimationController<>(this, "movement", 4, state -> {
            CondotieriEntity boss = state.getAnimatable();
            return switch (boss.getState()) {
                // The admire pose plays until stateTicks reaches 120, when noticeTick turns
                // non-negative, and the held notice clip takes over.
                case CINEMATIC -> state.setAndContinue(boss.noticeTick() >= 0 ? NOTICE : ADMIRE);
                case NOTICE -> state.setAndContinue(NOTICE);
                case PENDING -> state.setAndContinue(ADMIRE);
                case HOOK_WAIT -> state.setAndContinue(HOOK_HOLD);
                case HOOK_PULL -> state.setAndContinue(HOOK_PULL);
                case GRAB_CHARGE -> state.setAndContinue(GRAB_RUN);
                case GRAB_HOLD -> state.setAndContinue(GRAB_HOLD);
                case STUNNED -> state.setAndContinue(STUNNED);
                case DEATH -> state.setAndContinue(DEATH);
                default -> {
                    if (!state.isMoving()) {
                        yield state.setAndContinue(IDLE);
                    }
                    double speed = boss.m_20184_().m_165924_();
                    yield state.setAndContinue(speed > 0.16 || boss.getPhase() >= 2 ? RUN : WALK);
                }
            };
        }));

        AnimationController<CondotieriEntity> attack = new AnimationController<>(this, "attack", 2, state -> PlayState.STOP);
        for (String clip : List.of("attack_slash", "attack_slash_combo", "summon", "stomp",
                "hook_throw", "grab_charge", "grab_throw", "phase2_roar")) {
            attack.triggerableAnim(clip, RawAnimation.begin().thenPlay(clip));
        }
        controllers.add(attack);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
