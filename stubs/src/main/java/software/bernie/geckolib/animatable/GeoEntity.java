// Stand-in for GeckoLib's GeoEntity: an animated entity; its manager is keyed by the entity id.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** Triggers a triggerable animation of one of this entity's controllers. */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_())
                .tryTriggerAnimation(controllerName, animName);
    }
}
