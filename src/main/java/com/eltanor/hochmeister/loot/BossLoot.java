package com.eltanor.hochmeister.loot;

import com.eltanor.hochmeister.HochmeisterMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.ItemStack;

/**
 * Marks boss drops with an NBT flag so their dropped item entities resist selected damage types
 * and fire.
 */
public final class BossLoot {

    /** NBT key the flag lives under. */
    public static final String NBT_KEY = "HochmeisterLoot";

    /** Damage types a protected stack is immune to. */
    public static final TagKey<DamageType> IMMUNE_TO =
            TagKey.m_203882_(Registries.f_268580_, HochmeisterMod.id("boss_loot_immune_to"));

    /**
     * Static helpers only; no instances.
     */
    private BossLoot() {}

    /** Whether the stack carries the protection flag. */
    public static boolean isProtected(ItemStack stack) {
        // A stack with no tag is never protected.
        CompoundTag custom = stack.m_41783_();
        return custom != null && custom.m_128471_(NBT_KEY);
    }

    /** Whether a protected stack resists the given damage source. */
    public static boolean resists(ItemStack stack, DamageSource source) {
        // Both conditions are needed: the flag on the stack and a source in the
        // boss_loot_immune_to tag. The tag decides which types count.
        return isProtected(stack) && source.m_269533_(IMMUNE_TO);
    }
}
