package com.eltanor.hochmeister.client.storm;

import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.HochmeisterEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Tormenta local del cliente alrededor de un Hochmeister con la tormenta activa: la lluvia y los
 * truenos suben mientras está dentro de {@code stormRadius} y se calman al alejarse. Los rayos
 * son un destello en pantalla más un trueno que solo oye este jugador.
 */
public final class LocalStorm {
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    /** Per tick: 0 to 1 in 5 s, back to 0 in 10 s. */
    private static final float RISE = 0.01F;
    private static final float FALL = 0.005F;
    /** Alpha of a fresh flash; it fades to nothing in 4 ticks. */
    private static final float FLASH_PEAK = 0.6F;
    private static final float FLASH_FADE = 0.15F;

    private static float intensity;
    private static float prevIntensity;
    private static float flash;
    private static float prevFlash;

    private LocalStorm() {
    }

    public static void tick(Minecraft mc) {
        // Sin mundo no hay tormenta.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            reset();
            return;
        }
        HochmeisterConfig cfg = HochmeisterConfig.get();
        prevIntensity = intensity;
        prevFlash = flash;
        intensity = cfg.stormEnabled && isStormNear(mc, cfg.stormRadius)
                ? Math.min(1.0F, intensity + RISE)
                : Math.max(0.0F, intensity - FALL);
        flash = Math.max(0.0F, flash - FLASH_FADE);

        // perMinute strikes a minute at full intensity: 1200 ticks a minute.
        double chance = cfg.stormLightningPerMinute / 1200.0 * intensity;
        if (intensity > 0.0F && RANDOM.m_188500_() < chance) {
            strike(mc, cfg);
        }
    }

    /** A living, storming Hochmeister within radius of the player. */
    private static boolean isStormNear(Minecraft mc, double radius) {
        Player player = mc.f_91074_;
        Vec3 pos = player.m_20182_();
        return !mc.f_91073_.m_6443_(HochmeisterEntity.class, player.m_20191_().m_82400_(radius),
                e -> e.m_6084_() && e.isStorming() && e.m_20238_(pos) <= radius * radius).isEmpty();
    }

    private static void strike(Minecraft mc, HochmeisterConfig cfg) {
        flash = FLASH_PEAK;
        float volume = (float) cfg.stormThunderVolume;
        // Volumen 0: rayos sin sonido.
        if (volume <= 0.0F) {
            return;
        }
        // Un punto al azar dentro del radio, a la altura del jugador.
        Player player = mc.f_91074_;
        double angle = RANDOM.m_188500_() * Math.PI * 2.0;
        double dist = RANDOM.m_188500_() * cfg.stormRadius;
        double x = player.m_20185_() + Math.cos(angle) * dist;
        double z = player.m_20189_() + Math.sin(angle) * dist;
        // On the client level, naming the local player plays the sound for this client alone.
        mc.f_91073_.m_6263_(player, x, player.m_20186_(), z, SoundEvents.f_12090_, SoundSource.WEATHER,
                volume, 0.8F + RANDOM.m_188501_() * 0.2F);
    }

    /** 0..1, interpolated between the last two ticks. */
    public static float intensity(float partialTick) {
        return Mth.m_14179_(partialTick, prevIntensity, intensity);
    }

    /** Alpha (0..1) of the lightning flash over the screen. */
    public static float flashAlpha(float partialTick) {
        return Mth.m_14179_(partialTick, prevFlash, flash);
    }

    /** Corte inmediato (al salir del mundo). */
    public static void reset() {
        intensity = 0.0F;
        prevIntensity = 0.0F;
        flash = 0.0F;
        prevFlash = 0.0F;
    }
}
