// Stand-in for the host's Vindicator: an axe illager that hunts players, villagers and golems in melee.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Vindicator extends AbstractIllager {

    public Vindicator(EntityType<? extends Vindicator> type, Level level) {
        super(type, level);
    }

    /** Vindicator attributes: quick, sturdy, hits hard with its axe. */
    public static AttributeSupplier.Builder m_34104_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22277_, 12.0)
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22281_, 5.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new MeleeGoal(this));
        this.f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        // The library's vindicator ignores hurt from all raiders and alerts others; this one
        // ignores only illagers and alerts none.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractIllager.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    /** Chases the target and strikes it when in reach, once every 20 ticks. */
    private static final class MeleeGoal extends Goal {
        private final Vindicator mob;
        private int cooldown;
        private int repath;

        MeleeGoal(Vindicator mob) {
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
            // The library zeroes the swing cooldown here; this stub keeps whatever is left from
            // the last run.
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
            if (target == null) return;
            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (--repath <= 0) {
                repath = 4 + mob.m_217043_().m_188503_(7);
                mob.m_21573_().m_5624_(target, 1.0);
            }
            if (cooldown > 0) cooldown--;
            // Reach: twice the width plus the target's width, squared, as a melee swing covers.
            double reach = mob.m_20205_() * 2.0 + target.m_20205_();
            // The library needs no sight here and squares only twice the width before adding the
            // target's: for two mobs 0.6 wide that gives 1.44 + 0.6 = 2.04, not 1.8 squared =
            // 3.24.
            if (cooldown <= 0 && mob.m_20280_(target) <= reach * reach && mob.m_142582_(target)) {
                cooldown = 20;
                mob.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
                mob.m_7327_(target);
            }
        }
    }
}
