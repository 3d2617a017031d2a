// Stand-in for the host's DamageSource: a damage type with the entities behind it and where it came from.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final DamageType type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The entity responsible (the shooter of a projectile, the attacker of a melee hit). */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** The entity that touched the victim (the projectile itself, or the attacker in melee). */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    /** Where the damage came from: the direct entity's position, or null without one. */
    @Nullable
    public Vec3 m_7270_() {
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.is(tag);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type + ")";
    }
}
