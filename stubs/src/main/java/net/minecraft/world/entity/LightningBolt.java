// Stand-in for the host's LightningBolt: a short-lived bolt; a visual-only one harms nothing.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    /** Ticks the bolt stays in the level. */
    private static final int LIFE = 8;

    private boolean visualOnly;
    private int age;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (age++ == 0 && !visualOnly && !m_9236_().m_5776_()) strike();
        if (age >= LIFE) m_146870_();
    }

    /** A real strike hurts the living entities within 3 blocks. */
    private void strike() {
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(3.0), LivingEntity::m_6084_)) {
            e.m_6469_(m_269291_().m_269548_(), 5.0F);
        }
    }
}
