// Stand-in for GeckoLib's AnimationProcessor: finds the bones of the model being animated.
package software.bernie.geckolib.core.animation;

import java.util.function.Function;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor {
    private Function<String, ? extends CoreGeoBone> bones = name -> null;

    /** Points the processor at the bones of the model about to be animated. */
    public void setActiveModel(Function<String, ? extends CoreGeoBone> bones) {
        this.bones = bones;
    }

    /** The bone with that name, or null. */
    public CoreGeoBone getBone(String boneName) {
        return bones.apply(boneName);
    }
}
