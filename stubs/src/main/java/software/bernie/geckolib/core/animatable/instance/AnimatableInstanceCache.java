// Stand-in for GeckoLib's AnimatableInstanceCache: one animation manager per instance id; records triggered clips.
package software.bernie.geckolib.core.animatable.instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    /** A clip that a controller accepted as triggered. */
    public record Trigger(long instanceId, String controller, String animation) {}

    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();
    /** Every triggered clip, in order. */
    public final List<Trigger> triggered = new ArrayList<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        return (AnimatableManager<T>) managers.computeIfAbsent(uniqueId,
                id -> new AnimatableManager<>(animatable, this, id));
    }
}
