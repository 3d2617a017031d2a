// Stand-in for GeckoLib's CoreGeoBone: a named model bone with rotations and a hidden flag.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    float getRotX();

    float getRotY();

    float getRotZ();

    void setRotX(float rotX);

    void setRotY(float rotY);

    void setRotZ(float rotZ);

    boolean isHidden();

    void setHidden(boolean hidden);
}
