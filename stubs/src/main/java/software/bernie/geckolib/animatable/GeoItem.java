// Stand-in for GeckoLib's GeoItem: an animated item (one animatable for all its stacks).
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
}
