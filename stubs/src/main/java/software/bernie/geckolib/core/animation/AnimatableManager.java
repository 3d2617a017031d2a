// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable instance.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private final AnimatableInstanceCache cache;
    private final long instanceId;

    /** Asks the animatable for its controllers. */
    public AnimatableManager(GeoAnimatable animatable, AnimatableInstanceCache cache, long instanceId) {
        this.cache = cache;
        this.instanceId = instanceId;
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    /** Triggers a clip on the named controller; the cache records it when the controller has it. */
    public void tryTriggerAnimation(String controllerName, String animName) {
        // A null controller name finds no controller here, so nothing plays; GeckoLib instead
        // tries each controller in turn until one has the clip.
        AnimationController<T> controller = controllers.get(controllerName);
        if (controller != null && controller.tryTriggerAnimation(animName)) {
            cache.triggered.add(new AnimatableInstanceCache.Trigger(instanceId, controllerName, animName));
        }
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                ((Map) manager.controllers).put(controller.getName(), controller);
            }
            return this;
        }
    }
}
