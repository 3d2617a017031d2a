// Stand-in for the host's SoundEvents: the game sounds the mod plays (recorded, not played).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the sounds listed here, each a plain ResourceLocation, whereas the game's SoundEvents
 * registers every sound in the sound registry.
 */
public final class SoundEvents {
    public static final SoundEvent f_11668_ = of("block.anvil.land");
    public static final SoundEvent f_11677_ = of("entity.evoker.prepare_summon");
    public static final SoundEvent f_11678_ = of("item.armor.equip_leather");
    public static final SoundEvent f_11744_ = of("block.chain.hit");
    public static final SoundEvent f_11745_ = of("block.chain.place");
    public static final SoundEvent f_11862_ = of("entity.generic.explode");
    public static final SoundEvent f_11867_ = of("entity.ravager.roar");
    public static final SoundEvent f_11868_ = of("entity.ravager.attack");
    public static final SoundEvent f_11913_ = of("entity.ravager.stunned");
    public static final SoundEvent f_12055_ = of("block.iron_door.close");
    public static final SoundEvent f_12056_ = of("block.iron_door.open");
    public static final SoundEvent f_12090_ = of("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12317_ = of("entity.player.attack.sweep");
    public static final SoundEvent f_12346_ = of("item.shield.block");
    public static final SoundEvent f_12347_ = of("item.shield.break");
    public static final SoundEvent f_12361_ = of("entity.iron_golem.attack");
    public static final SoundEvent f_144243_ = of("entity.item.pickup");

    private SoundEvents() {}

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
