// Stand-in for the host's EntityType: how to create an entity of a kind, its size and category.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /** A lightning bolt. */
    public static final EntityType<LightningBolt> f_20465_ =
            Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20712_("lightning_bolt");
    /** A dropped item stack. */
    public static final EntityType<ItemEntity> f_20461_ =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20712_("item");
    /** Players (made by the host, not by create). */
    public static final EntityType<Player> f_20532_ =
            Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F).m_20712_("player");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final boolean canSummon;
    private final String descriptionId;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
            boolean canSummon, String descriptionId) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.canSummon = canSummon;
        this.descriptionId = descriptionId;
    }

    /** A new entity of this type in the level (not yet added to it), or null. */
    @Nullable
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    EntityDimensions m_20680_() {
        return dimensions;
    }

    boolean m_20672_() {
        return fireImmune;
    }

    String m_20675_() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }

    /**
     * Makes an entity of a type in a level. The type parameter is raw so that a constructor
     * reference of a class with several constructors still fits (its type comes from the result).
     */
    @FunctionalInterface
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType type, Level level);
    }

    /** Collects an entity type's settings. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private boolean fireImmune;
        private boolean canSummon = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = new EntityDimensions(width, height);
            return this;
        }

        /** Chunks within which clients see it (the stand-in's players see entities within a fixed range). */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /** Ticks between position updates sent to clients (the stand-in has no network lag). */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> m_20698_() {
            this.canSummon = false;
            return this;
        }

        /** The type; the id ("mod:name" or "name") gives its translation key entity.mod.name. */
        public EntityType<T> m_20712_(String id) {
            String key = id.contains(":") ? id.replace(':', '.') : "minecraft." + id;
            return new EntityType<>(factory, category, dimensions, fireImmune, canSummon,
                    "entity." + key);
        }
    }
}
