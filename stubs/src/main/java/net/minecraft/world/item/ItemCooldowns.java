// Stand-in for the host's ItemCooldowns: a player's per-item cooldowns, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /** Ticks left per item. */
    private final Map<Item, Integer> left = new HashMap<>();

    /** Puts the item on cooldown for that many ticks. */
    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) left.put(item, ticks);
    }

    public boolean m_41519_(Item item) {
        return left.containsKey(item);
    }

    /** One tick passes. */
    public void m_41518_() {
        left.replaceAll((item, t) -> t - 1);
        left.values().removeIf(t -> t <= 0);
    }
}
