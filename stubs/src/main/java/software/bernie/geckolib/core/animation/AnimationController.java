// Stand-in for GeckoLib's AnimationController: its predicate picks the animation; triggered clips override it.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private RawAnimation currentAnimation;
    private RawAnimation triggeredAnimation;
    private double triggeredStart = -1;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    /** Registers a clip that can be triggered by name. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Starts a triggerable clip; false when the controller has none by that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) {
            return false;
        }
        triggeredAnimation = anim;
        triggeredStart = -1;
        currentAnimation = anim;
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    /** Restarts the current animation on the next frame: predicate clips have no timeline here, so nothing to do. */
    public void forceAnimationReset() {
    }

    /**
     * One frame at the given animation tick: a triggered clip plays regardless of the predicate
     * until its length (ticks, by clip name) has run; otherwise the predicate picks the animation
     * (STOP leaves nothing playing).
     */
    public void process(AnimationState<T> state, double tick, ToDoubleFunction<String> clipLength) {
        state.withController(this);
        if (triggeredAnimation != null) {
            if (triggeredStart < 0) {
                triggeredStart = tick;
            }
            double length = 0;
            for (RawAnimation.Stage stage : triggeredAnimation.getAnimationStages()) {
                length += clipLength.applyAsDouble(stage.animationName());
            }
            if (tick - triggeredStart < length) {
                currentAnimation = triggeredAnimation;
                return;
            }
            stopTriggeredAnimation();
        }
        if (stateHandler.handle(state) == PlayState.STOP) {
            currentAnimation = null;
        }
    }

    /** Ends a triggered clip; the predicate takes over again. */
    public void stopTriggeredAnimation() {
        triggeredAnimation = null;
    }
}
