/*
 * Supplies the GeckoLib model for RodeleroEntity from the resource id "rodelero". Each time custom
 * animations run, it hides the plume and sash bones unless the entity reports it is a captain. It
 * then adds the look pitch and yaw to the head bone, on top of whatever pose the animation set.
 */
package com.eltanor.hochmeister.client.model;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/** Binds Rodelero to {@code geo/rodelero.geo.json}; toggles captain-only parts by the captain flag. */
public class RodeleroModel extends DefaultedEntityGeoModel<RodeleroEntity> {
    public RodeleroModel() {
        super(HochmeisterMod.id("rodelero"));
    }

    @Override
    public void setCustomAnimations(RodeleroEntity animatable, long instanceId, AnimationState<RodeleroEntity> animationState) {
        boolean captain = animatable.isCaptain();
        setHidden("captain_plume", !captain);
        setHidden("captain_sash", !captain);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // Skipped when m_21224_ returns true, so the head then keeps only its animated rotation; a
        // model without a head bone also skips this.
        if (head != null && !animatable.m_21224_()) {
            EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
            // Look angles come in degrees and 0.017453292 (π/180) turns them into radians, so a
            // 30° pitch adds about 0.52 rad to the animated rotation.
            head.setRotX(head.getRotX() + data.headPitch() * 0.017453292F);
            head.setRotY(head.getRotY() + data.netHeadYaw() * 0.017453292F);
        }
    }

    /**
     * The bone is looked up by name and left alone if the loaded geometry has none, so a model
     * lacking a captain part does not throw.
     */
    private void setHidden(String boneName, boolean hidden) {
        CoreGeoBone bone = this.getAnimationProcessor().getBone(boneName);
        if (bone != null) {
            bone.setHidden(hidden);
        }
    }
}
