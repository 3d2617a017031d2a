/*
 * Draws a full-screen tint at the start of class_329's method_1753. Its opacity comes from
 * LocalStorm.flashAlpha. Nothing is drawn when the field_1842 option of field_2035 is set.
 */
package com.eltanor.hochmeister.client.mixin;

import com.eltanor.hochmeister.client.ClientColors;
import com.eltanor.hochmeister.client.storm.LocalStorm;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class GuiMixin {
    @Shadow @Final private class_310 field_2035;

    @Inject(method = "method_1753", at = @At("HEAD"))
    private void hochmeister$stormFlash(class_332 graphics, float partialTick, CallbackInfo ci) {
        if (field_2035.field_1690.field_1842) return;
        float a = LocalStorm.flashAlpha(partialTick);
        // Skips near-zero flashes: at a = 0.004 the alpha byte would be Math.round(1.02) = 1. A
        // value of a = 0.5 gives 128.
        if (a > 0.004f) {
            // Fills the whole width and height that graphics reports. ClientColors.argb combines
            // the computed alpha byte with the fixed colour 0x00E8EEFF.
            graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(),
                    ClientColors.argb(Math.round(a * 255), 0x00E8EEFF));
        }
    }
}
