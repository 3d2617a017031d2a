package com.eltanor.hochmeister.mixin.client;

import com.eltanor.hochmeister.client.storm.LocalStorm;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Raises the rain and thunder levels of the {@link ClientLevel} to at least the intensity of the
 * local storm (see {@link LocalStorm}); other levels keep their vanilla weather.
 */
@Mixin(Level.class)
public abstract class LevelWeatherMixin {

    /**
     * The mixin targets Level, so the ClientLevel check keeps server levels on vanilla weather.
     * Taking the larger value means the storm only ever raises rain, never lowers it.
     */
    @Inject(method = "m_46722_", at = @At("RETURN"), cancellable = true)
    private void hochmeister$localRain(float partialTick, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof ClientLevel) {
            float storm = LocalStorm.intensity(partialTick);
            if (storm > cir.getReturnValueF()) {
                cir.setReturnValue(storm);
            }
        }
    }

    /**
     * Thunder uses the same intensity as rain, so both rise together.
     */
    @Inject(method = "m_46661_", at = @At("RETURN"), cancellable = true)
    private void hochmeister$localThunder(float partialTick, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof ClientLevel) {
            float storm = LocalStorm.intensity(partialTick);
            if (storm > cir.getReturnValueF()) {
                cir.setReturnValue(storm);
            }
        }
    }
}
