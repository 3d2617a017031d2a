// Stand-in for the host's CollisionContext: who is asking for a block's shape.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public interface CollisionContext {
    /** Whether the asking entity holds this item in its main hand. */
    boolean m_7142_(Item item);

    /** Host helper: the context of no entity. */
    static CollisionContext m_82749_() {
        return item -> false;
    }

    /** Host helper: the context of an entity (its main-hand item counts). */
    static CollisionContext of(Entity entity) {
        return item -> entity instanceof LivingEntity living && living.m_21205_().m_41720_() == item;
    }
}
