package com.eltanor.hochmeister.mixin.client;

import com.eltanor.hochmeister.client.CameraShake;
import com.eltanor.hochmeister.client.cinematic.CinematicCamera;
import com.eltanor.hochmeister.client.cinematic.CondotieriCamera;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Post-processes the camera pose after setup, in order of precedence:
 * <ol>
 *   <li>the {@link CondotieriCamera};</li>
 *   <li>the {@link CinematicCamera};</li>
 *   <li>otherwise the additive yaw/pitch offset of {@link CameraShake}.</li>
 * </ol>
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    private float f_90557_; // xRot: pitch

    @Shadow
    private float f_90558_; // yRot: yaw

    @Shadow
    private boolean f_90560_; // detached: third-person view

    @Shadow
    protected abstract void m_90572_(float yRot, float xRot);

    @Shadow
    protected abstract void m_90581_(Vec3 position);

    /**
     * Runs at TAIL, so vanilla setup has already placed the camera and each override replaces that
     * pose.
     */
    @Inject(method = "m_90575_", at = @At("TAIL"))
    private void hochmeister$afterSetup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse,
                                        float partialTick, CallbackInfo ci) {
        // Every override branch returns, so only one applies per frame and shake never stacks on a
        // scripted camera.
        if (CondotieriCamera.controlsCamera()) {
            CondotieriCamera.Pose pose = CondotieriCamera.pose(
                    partialTick, ((Camera) (Object) this).m_90583_(), f_90558_, f_90557_);
            m_90581_(pose.pos());
            m_90572_(pose.yRot(), pose.xRot());
            // Stays third-person if the player already was; otherwise the condotieri camera
            // decides.
            f_90560_ = detached || CondotieriCamera.detached(partialTick);
            return;
        }
        if (CinematicCamera.controlsCamera()) {
            CinematicCamera.Pose pose = CinematicCamera.pose(partialTick);
            m_90581_(pose.pos());
            m_90572_(pose.yRot(), pose.xRot());
            // Cinematic shots always render the player's own model
            f_90560_ = true;
            return;
        }
        // A null offset means no shake is active. Index 0 is added to yaw and index 1 to pitch.
        float[] offset = CameraShake.offset();
        if (offset != null) {
            // Shake: +yaw / +pitch on top of the current rotation
            m_90572_(f_90558_ + offset[0], f_90557_ + offset[1]);
        }
    }
}
