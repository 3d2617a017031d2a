// Stand-in for the host's ItemEntity: a dropped item stack in the level, with a pickup delay, health and despawn age.
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final TagKey<DamageType> IS_FIRE =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "is_fire"));
    /** Ticks after which a dropped item disappears. */
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;
    private float health = 5.0F;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A dropped stack at a place, with a small random toss. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        this.item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        // Falls, slides and settles: gravity, the move with collision, then air or ground drag.
        Vec3 v = m_20184_().m_82520_(0.0, -0.04, 0.0);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        double drag = m_20096_() ? 0.98 * 0.6 : 0.98;
        v = m_20184_();
        m_20334_(v.f_82479_ * drag, v.f_82480_ * 0.98, v.f_82481_ * drag);
        if (!m_9236_().m_5776_() && ++age >= LIFETIME) m_146870_();
    }

    /** Damage wears the item down and destroys it at zero (the boss-loot mixin injects at this method's head). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_213877_() || item.m_41619_()) return false;
        if (m_5825_() && source.m_269533_(IS_FIRE)) return false;
        health -= amount;
        if (health <= 0.0F) {
            m_146870_();
        }
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Health", (int) Math.ceil(health));
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        health = tag.m_128451_("Health");
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
    }

    @Override
    protected void m_8097_() {
    }
}
