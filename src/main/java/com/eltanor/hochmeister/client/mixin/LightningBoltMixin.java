/*
 * Intercepts one sound call inside class_1538's method_5773. The call is forwarded only when
 * method_5701 returns false on this bolt.
 */
package com.eltanor.hochmeister.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1538;
import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips the bolt's sound when the bolt is silent.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1538.class)
public abstract class LightningBoltMixin {
    /**
     * require = 0 lets the mixin load even if this call site is not found. In that case the sound
     * plays without the check.
     */
    @Redirect(method = "method_5773", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1937;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
    private void hochmeister$silentBolt(class_1937 level, double x, double y, double z, class_3414 sound,
                                        class_3419 source, float volume, float pitch, boolean distanceDelay) {
        if (!((class_1538) (Object) this).method_5701()) {
            // Forwards every original argument unchanged, including the distance-delay flag, so
            // calls that are not silenced behave exactly as before.
            level.method_8486(x, y, z, sound, source, volume, pitch, distanceDelay);
        }
    }
}
