/*
 * Raises what class_1937's method_8430 and method_8478 return to at least LocalStorm.intensity,
 * but only on class_638 instances. A local storm can lift these values and never lower them. Both
 * methods use the same intensity.
 */
package com.eltanor.hochmeister.client.mixin;

import com.eltanor.hochmeister.client.storm.LocalStorm;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1937.class)
public abstract class LevelWeatherMixin {
    @Inject(method = "method_8430", at = @At("RETURN"), cancellable = true)
    private void hochmeister$localRain(float partial, CallbackInfoReturnable<Float> cir) {
        // The mixin applies to every class_1937, so this check keeps other level types on the
        // original return value.
        if ((Object) this instanceof class_638) {
            float local = LocalStorm.intensity(partial);
            // Keeps the larger value: an original of 0.2 with a local value of 0.7 returns 0.7,
            // while an original of 0.9 stays 0.9.
            if (local > cir.getReturnValueF()) cir.setReturnValue(local);
        }
    }

    @Inject(method = "method_8478", at = @At("RETURN"), cancellable = true)
    private void hochmeister$localThunder(float partial, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof class_638) {
            // Same max rule as method_8430, so both results rise together whenever the local
            // intensity exceeds them.
            float local = LocalStorm.intensity(partial);
            if (local > cir.getReturnValueF()) cir.setReturnValue(local);
        }
    }
}
