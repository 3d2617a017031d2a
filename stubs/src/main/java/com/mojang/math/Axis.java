// Stand-in for the host's Axis: rotations about the positive X and Y axes as quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = rad -> new Quaternionf().rotationX(rad);
    Axis f_252436_ = rad -> new Quaternionf().rotationY(rad);

    /** Rotation by an angle in radians. */
    Quaternionf rotation(float rad);

    /** Rotation by an angle in degrees. */
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
