// Stand-in for the host's DamageTypeTags: the damage-type tags the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only four tags are defined here; the game's class defines many more.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268738_ = tag("bypasses_invulnerability");
    public static final TagKey<DamageType> f_268415_ = tag("is_explosion");
    public static final TagKey<DamageType> f_268490_ = tag("bypasses_shield");
    public static final TagKey<DamageType> f_276146_ = tag("bypasses_armor");

    private DamageTypeTags() {}

    private static TagKey<DamageType> tag(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
