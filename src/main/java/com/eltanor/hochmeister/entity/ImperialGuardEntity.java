package com.eltanor.hochmeister.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Guardia imperial: un vindicador invocado por el Hochmeister. Recuerda a su dueño (UUID), que
 * cuenta cuántos le quedan vivos y los disipa al reiniciarse.
 */
public class ImperialGuardEntity extends Vindicator {

    @Nullable private UUID ownerId;

    public ImperialGuardEntity(EntityType<? extends ImperialGuardEntity> type, Level level) {
        super(type, level);
    }

    @Nullable
    public UUID getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(@Nullable UUID id) {
        this.ownerId = id;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerId != null) tag.m_128362_("Owner", this.ownerId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A guard saved without an owner stays ownerless: no Hochmeister counts it.
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }
}
