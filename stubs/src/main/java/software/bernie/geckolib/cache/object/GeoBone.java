// Stand-in for GeckoLib's GeoBone: a named bone with pivot, rotations (radians), cubes, children, hidden flag and tracked world position.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private final float pivotX, pivotY, pivotZ;
    private final float initialRotX, initialRotY, initialRotZ;
    /**
     * Only rotations can change in this stub, whereas GeckoLib's bones also carry position and
     * scale offsets.
     */
    private float rotX, rotY, rotZ;
    private boolean hidden;
    private boolean trackingMatrices;
    private final Vector3d worldPosition = new Vector3d();

    public GeoBone(GeoBone parent, String name, float pivotX, float pivotY, float pivotZ,
                   float rotX, float rotY, float rotZ) {
        this.parent = parent;
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.initialRotX = this.rotX = rotX;
        this.initialRotY = this.rotY = rotY;
        this.initialRotZ = this.rotZ = rotZ;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public GeoBone getParent() {
        return parent;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    @Override
    public float getRotX() {
        return rotX;
    }

    @Override
    public float getRotY() {
        return rotY;
    }

    @Override
    public float getRotZ() {
        return rotZ;
    }

    @Override
    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    @Override
    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    @Override
    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    /** Back to the rotations of the geometry file (each frame, before animating). */
    public void resetStateChanges() {
        // This stub puts the rotations back to their file values, whereas GeckoLib's
        // resetStateChanges only clears the bone's changed flags.
        rotX = initialRotX;
        rotY = initialRotY;
        rotZ = initialRotZ;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isTrackingMatrices() {
        return trackingMatrices;
    }

    /** Asks the renderer to compute this bone's positions while drawing. */
    public void setTrackingMatrices(boolean trackingMatrices) {
        this.trackingMatrices = trackingMatrices;
    }

    /** The pivot's position in the world, as of the last frame that tracked it. */
    public Vector3d getWorldPosition() {
        // Gives a copy of the position last set through setWorldPosition, whereas GeckoLib works
        // the position out from the bone's world-space matrix.
        return new Vector3d(worldPosition);
    }

    public void setWorldPosition(double x, double y, double z) {
        worldPosition.set(x, y, z);
    }
}
