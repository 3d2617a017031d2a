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
    private String triggeredName;
    private double triggeredStart = -1;
    private int resets;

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
        triggeredName = animName;
        triggeredStart = -1;
        currentAnimation = anim;
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation != currentAnimation) {
            currentAnimation = animation;
        }
    }

    /** Restarts the current animation from its start on the next frame. */
    public void forceAnimationReset() {
        resets++;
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
        triggeredName = null;
    }
}
