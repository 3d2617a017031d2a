package com.eltanor.hochmeister.registry;

import com.eltanor.hochmeister.HochmeisterMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Patrones de estandarte del mod: águila imperial y león del warband. */
public final class ModBannerPatterns {

    private ModBannerPatterns() {}

    /**
     * The namespace string must match the one used by the mod's other registers.
     */
    public static final DeferredRegister<BannerPattern> REGISTER = DeferredRegister.create(Registries.f_256969_, HochmeisterMod.MOD_ID);

    /** Hash del patrón del águila imperial. */
    public static final String HASH = "hm_imperial_eagle";

    /**
     * Registry path and hash are separate strings; renaming one does not rename the other.
     */
    public static final RegistryObject<BannerPattern> IMPERIAL_EAGLE = REGISTER.register("imperial_eagle",
            () -> new BannerPattern(HASH));

    /** Hash del patrón del león del warband. */
    public static final String LION_HASH = "hm_warband_lion";

    public static final RegistryObject<BannerPattern> WARBAND_LION = REGISTER.register("warband_lion",
            () -> new BannerPattern(LION_HASH));
}
