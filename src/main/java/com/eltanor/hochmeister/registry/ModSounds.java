/*
 * Registers the mod's sound events through one Forge DeferredRegister keyed by the mod id, and
 * exposes each as a static RegistryObject handle that other code plays through get(). Every
 * constant goes through the private register helper, so its string is both the registry path and
 * the sound id. The handles resolve only once REGISTER has been attached to mod loading and the
 * sound event registry has fired; get() before that throws.
 */
package com.eltanor.hochmeister.registry;

import com.eltanor.hochmeister.HochmeisterMod;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    /**
     * Never instantiated; the class only carries static registration state.
     */
    private ModSounds() {}

    /**
     * Must stay above every constant: static fields initialize top to bottom and register()
     * dereferences REGISTER, so moving it lower would make each constant's initializer hit null.
     */
    public static final DeferredRegister<SoundEvent> REGISTER = DeferredRegister.create(
            ForgeRegistries.SOUND_EVENTS, HochmeisterMod.MOD_ID);

    /**
     * Queues a lazy supplier under the name and returns its handle; the SoundEvent is built only
     * when Forge runs registration, from the namespaced id HochmeisterMod.id derives from that
     * same name. A repeated name is rejected by DeferredRegister with an exception while the class
     * initializes.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return REGISTER.register(name, () -> SoundEvent.m_262824_(HochmeisterMod.id(name)));
    }

    // ═══ Hochmeister: ambience & body ═══
    public static final RegistryObject<SoundEvent> HOCHMEISTER_AMBIENT =
            register("entity.hochmeister.ambient");
    /**
     * Keys group sounds per entity, such as entity.hochmeister.hurt, and the sound definitions in
     * the assets must list exactly these strings.
     */
    public static final RegistryObject<SoundEvent> HOCHMEISTER_HURT  = register("entity.hochmeister.hurt");
    public static final RegistryObject<SoundEvent> HOCHMEISTER_DEATH = register("entity.hochmeister.death");
    public static final RegistryObject<SoundEvent> HOCHMEISTER_ROAR  = register("entity.hochmeister.roar");
    public static final RegistryObject<SoundEvent> HOCHMEISTER_SPAWN =
            register("entity.hochmeister.spawn");

    // ═══ Hochmeister: actions ═══
    public static final RegistryObject<SoundEvent> SABRE_DRAW   =
            register("entity.hochmeister.sabre_draw");
    /**
     * Field names drop the entity prefix but the keys keep entity.hochmeister, so look assets up
     * by the string rather than the field.
     */
    public static final RegistryObject<SoundEvent> SABRE_SWING  = register("entity.hochmeister.sabre_swing");
    public static final RegistryObject<SoundEvent> SABRE_HIT    =
            register("entity.hochmeister.sabre_hit");
    public static final RegistryObject<SoundEvent> SLAM_CHARGE  =
            register("entity.hochmeister.slam_charge");
    public static final RegistryObject<SoundEvent> SLAM_IMPACT  =
            register("entity.hochmeister.slam_impact");
    public static final RegistryObject<SoundEvent> SUMMON_CAST  =
            register("entity.hochmeister.summon_cast");
    public static final RegistryObject<SoundEvent> SUMMON_ARRIVE =
            register("entity.hochmeister.summon_arrive");
    public static final RegistryObject<SoundEvent> GRAB_WARN     = register("entity.hochmeister.grab_warn");
    public static final RegistryObject<SoundEvent> GRAB_DASH     = register("entity.hochmeister.grab_dash");
    public static final RegistryObject<SoundEvent> GRAB_THROW    = register("entity.hochmeister.grab_throw");
    /**
     * Separate from CONDOTIERI_WALL_IMPACT: same trailing path, different entity segment, so each
     * is its own registry entry.
     */
    public static final RegistryObject<SoundEvent> WALL_IMPACT   = register("entity.hochmeister.wall_impact");
    public static final RegistryObject<SoundEvent> EXPOSED       =
            register("entity.hochmeister.exposed");
    public static final RegistryObject<SoundEvent> PHASE_CHANGE  =
            register("entity.hochmeister.phase_change");

    // ═══ Condotieri ═══
    public static final RegistryObject<SoundEvent> CONDOTIERI_AMBIENT     =
            register("entity.condotieri.ambient");
    public static final RegistryObject<SoundEvent> CONDOTIERI_HURT        = register("entity.condotieri.hurt");
    public static final RegistryObject<SoundEvent> CONDOTIERI_DEATH       = register("entity.condotieri.death");
    public static final RegistryObject<SoundEvent> CONDOTIERI_LAUGH       = register("entity.condotieri.laugh");
    public static final RegistryObject<SoundEvent> CONDOTIERI_ROAR        = register("entity.condotieri.roar");
    public static final RegistryObject<SoundEvent> CONDOTIERI_NOTICE      = register("entity.condotieri.notice");
    public static final RegistryObject<SoundEvent> CONDOTIERI_SWORD_DRAW  = register("entity.condotieri.sword_draw");
    /**
     * The field name has no CONDOTIERI prefix, yet the sound is registered under
     * entity.condotieri.
     */
    public static final RegistryObject<SoundEvent> WAR_HORN               = register("entity.condotieri.war_horn");
    // ═══ Condotieri — actions ═══
    public static final RegistryObject<SoundEvent> CONDOTIERI_HEAVY_SWING = register("entity.condotieri.heavy_swing");
    public static final RegistryObject<SoundEvent> CONDOTIERI_HEAVY_HIT   = register("entity.condotieri.heavy_hit");
    public static final RegistryObject<SoundEvent> CONDOTIERI_STOMP       = register("entity.condotieri.stomp");
    public static final RegistryObject<SoundEvent> CONDOTIERI_HOOK_THROW  = register("entity.condotieri.hook_throw");
    public static final RegistryObject<SoundEvent> CONDOTIERI_HOOK_HIT    = register("entity.condotieri.hook_hit");
    public static final RegistryObject<SoundEvent> CONDOTIERI_CHARGE_SHOUT= register("entity.condotieri.charge_shout");
    public static final RegistryObject<SoundEvent> CONDOTIERI_WALL_IMPACT = register("entity.condotieri.wall_impact");

    // ═══ Rodelero ═══
    public static final RegistryObject<SoundEvent> RODELERO_AMBIENT = register("entity.rodelero.ambient");
    public static final RegistryObject<SoundEvent> RODELERO_HURT    = register("entity.rodelero.hurt");
    public static final RegistryObject<SoundEvent> RODELERO_DEATH   = register("entity.rodelero.death");
    public static final RegistryObject<SoundEvent> RODELERO_THRUST  = register("entity.rodelero.thrust");
    public static final RegistryObject<SoundEvent> RODELERO_BASH    = register("entity.rodelero.bash");

    // ═══ Music ═══
    public static final RegistryObject<SoundEvent> MUSIC_BOSS = register("music.boss");
}
