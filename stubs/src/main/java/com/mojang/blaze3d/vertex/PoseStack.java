// Stand-in for the host's PoseStack: a real stack of pose matrices (joml).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** Push: copies the top pose. */
    public void m_85836_() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** Pop. */
    public void m_85849_() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("PoseStack underflow");
        }
        stack.pop();
    }

    /** Translate (double). */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** Translate (float). */
    public void m_252880_(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    /** Scale. */
    public void m_85841_(float x, float y, float z) {
        Pose p = stack.peek();
        p.pose.scale(x, y, z);
        // Minecraft's PoseStack also changes the normal matrix on a uniform negative scale and
        // multiplies these reciprocals by an inverse cube root; this stub does neither, so only
        // the position matrix matches it.
        if (x != y || y != z) {
            p.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    /** Multiplies the top pose by a rotation. */
    public void m_252781_(Quaternionf rotation) {
        Pose p = stack.peek();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    /** Top pose. */
    public Pose m_85850_() {
        return stack.peek();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** Position matrix. */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
