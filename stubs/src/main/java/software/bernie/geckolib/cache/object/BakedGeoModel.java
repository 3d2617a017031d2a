// Stand-in for GeckoLib's BakedGeoModel: the bones of a geometry; without a geometry file it makes the bones asked for.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class BakedGeoModel {
    private final List<GeoBone> topLevelBones = new ArrayList<>();
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private final boolean fromFile;

    /** The bones (parents before children); fromFile false makes any asked-for bone at the origin. */
    public BakedGeoModel(List<GeoBone> allBones, boolean fromFile) {
        this.fromFile = fromFile;
        allBones.forEach(this::add);
    }

    private void add(GeoBone bone) {
        bones.put(bone.getName(), bone);
        if (bone.getParent() == null) {
            topLevelBones.add(bone);
        }
    }

    public List<GeoBone> topLevelBones() {
        return topLevelBones;
    }

    public Optional<GeoBone> getBone(String name) {
        GeoBone bone = bones.get(name);
        if (bone == null && !fromFile) {
            bone = new GeoBone(null, name, 0, 0, 0, 0, 0, 0);
            add(bone);
        }
        return Optional.ofNullable(bone);
    }

    public Map<String, GeoBone> bones() {
        return bones;
    }
}
