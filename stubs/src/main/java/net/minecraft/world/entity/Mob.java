// Stand-in for the host's Mob: goal and target selectors by priority, a target, a straight-line navigation, look and move controls, persistence.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    /** Beyond this distance from every player a mob that may despawn is removed. */
    private static final double DESPAWN_DISTANCE = 128.0;

    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    /** Experience dropped on death. */
    protected int f_21364_;
    private final LookControl lookControl;
    private final MoveControl moveControl;
    private final PathNavigation navigation;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private boolean aggressive;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = new GroundPathNavigation(this, level);
        if (!level.m_5776_()) m_8099_();
    }

    /** Attributes every mob has: the living ones plus a follow range. */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** Adds the mob's goals. */
    protected void m_8099_() {}

    /** The mob's own AI, after the goals and before the controls. */
    protected void m_8024_() {}

    /**
     * One AI step: despawn check, target goals, goals, navigation, the mob's own AI, then the
     * move and look controls.
     */
    @Override
    protected void m_6140_() {
        checkDespawn();
        if (m_213877_()) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        navigation.m_7638_();
        m_8024_();
        moveControl.m_8126_();
        lookControl.m_8128_();
        if (m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            m_5496_(m_7515_(), 1.0F, 1.0F);
        }
    }

    private void checkDespawn() {
        if (m_9236_().m_46791_() == Difficulty.PEACEFUL && m_6095_().m_20674_() == MobCategory.MONSTER) {
            m_146870_();
        } else if (!persistenceRequired && !m_8023_()) {
            Player nearest = m_9236_().m_45930_(this, -1.0);
            if (nearest != null) {
                double d = nearest.m_20280_(this);
                if (d > DESPAWN_DISTANCE * DESPAWN_DISTANCE && m_6785_(d)) m_146870_();
            }
        }
    }

    /** Whether it may despawn when the nearest player is this far (squared). */
    public boolean m_6785_(double distanceSqr) {
        return true;
    }

    /** Whether it keeps itself from despawning. */
    public boolean m_8023_() {
        return false;
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    public boolean m_21532_() {
        return persistenceRequired;
    }

    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public MoveControl m_21566_() {
        return moveControl;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    /** A melee hit with the attack damage attribute; true if the target took it. */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }

    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    /** Spawn setup for the reason given; returns the group data for the next mob of a group. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
