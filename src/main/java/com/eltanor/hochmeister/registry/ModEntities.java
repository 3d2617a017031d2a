/*
 * Declares one deferred register of entity types with five entries: four MONSTER-category mobs and
 * one MISC-category projectile. Each builder takes a constructor reference as its factory. Each
 * ends with m_20712_, given the mod-namespaced string of the same key it is registered under. The
 * entries resolve only after the register is attached to the mod event bus. ModItems passes these
 * RegistryObjects straight to its spawn eggs.
 */
package com.eltanor.hochmeister.registry;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.ImperialGuardEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.projectile.HookProjectile;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registro de las entidades del mod. */
public final class ModEntities {

    /**
     * Must stay above every entry below. Static field initializers run top to bottom, and each
     * entry registers into this field.
     */
    public static final DeferredRegister<EntityType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, HochmeisterMod.MOD_ID);

    /**
     * Among the five builders, only this one also calls m_20719_.
     */
    public static final RegistryObject<EntityType<HochmeisterEntity>> HOCHMEISTER = REGISTER.register(
            "hochmeister",
            () -> EntityType.Builder.m_20704_(HochmeisterEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 2.4f)
                    .m_20702_(10)
                    .m_20719_()
                    .m_20712_(HochmeisterMod.id("hochmeister").toString()));

    public static final RegistryObject<EntityType<ImperialGuardEntity>> IMPERIAL_GUARD = REGISTER.register(
            "imperial_guard",
            () -> EntityType.Builder.m_20704_(ImperialGuardEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20712_(HochmeisterMod.id("imperial_guard").toString()));

    /**
     * The key "condotieri" is used both for the registry entry and for the id string given to
     * m_20712_. Renaming one without the other makes them disagree.
     */
    public static final RegistryObject<EntityType<CondotieriEntity>> CONDOTIERI = REGISTER.register(
            "condotieri",
            () -> EntityType.Builder.m_20704_(CondotieriEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 2.0f)
                    .m_20702_(10)
                    .m_20712_(HochmeisterMod.id("condotieri").toString()));

    public static final RegistryObject<EntityType<RodeleroEntity>> RODELERO = REGISTER.register(
            "rodelero",
            () -> EntityType.Builder.m_20704_(RodeleroEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20712_(HochmeisterMod.id("rodelero").toString()));

    /**
     * The registry key and id string are "condotieri_hook", not the field name HOOK. Saved data
     * and resources go by the string, so renaming the field is harmless, but changing the string
     * is not.
     */
    public static final RegistryObject<EntityType<HookProjectile>> HOOK = REGISTER.register(
            "condotieri_hook",
            () -> EntityType.Builder.m_20704_(HookProjectile::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.4f)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_(HochmeisterMod.id("condotieri_hook").toString()));

    private ModEntities() {}
}
