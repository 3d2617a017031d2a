/*
 * Adjusts class_4184 at the end of its method_19321. When CinematicCamera reports control, the
 * interpolated pose replaces both the position and the rotation. Otherwise any offset from
 * CameraShake is added to the rotation that setup produced.
 */
package com.eltanor.hochmeister.client.mixin;

import com.eltanor.hochmeister.client.CameraShake;
import com.eltanor.hochmeister.client.cinematic.CinematicCamera;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
    @Shadow private float field_18717;
    @Shadow private float field_18718;
    @Shadow private boolean field_18719;

    @Shadow protected abstract void method_19325(float yRot, float xRot);
    @Shadow protected abstract void method_19322(class_243 position);

    /**
     * Injected at TAIL, so the values written here overwrite whatever the original method_19321
     * body just computed.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void hochmeister$afterSetup(class_1922 level, class_1297 entity, boolean detached,
                                        boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        if (CinematicCamera.controlsCamera()) {
            // partialTick is passed through so the pose can be interpolated between ticks.
            CinematicCamera.Pose pose = CinematicCamera.pose(partialTick);
            method_19322(pose.pos());
            method_19325(pose.yRot(), pose.xRot());
            // Returning here means camera shake is never applied while the cinematic pose is in
            // control.
            field_18719 = true;
            return;
        }

        float[] offset = CameraShake.offset();
        // A null offset means no shake is active, and the rotation is left as setup made it.
        if (offset != null) {
            method_19325(field_18718 + offset[0], field_18717 + offset[1]);
        }
    }
}
