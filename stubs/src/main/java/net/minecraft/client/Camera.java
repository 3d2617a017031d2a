// Stand-in for the host's Camera: position and rotation set up from the viewed entity each frame.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    /** xRot: pitch. */
    private float f_90557_;
    /** yRot: yaw. */
    private float f_90558_;
    /** Detached: third-person view. */
    private boolean f_90560_;
    private Entity entity;

    /** Places the camera at the entity's eyes (interpolated), with its rotation. */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        this.f_90560_ = detached;
        m_90572_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()),
                Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_()));
        double eyeHeight = entity.m_146892_().f_82480_ - entity.m_20182_().f_82480_;
        m_90581_(entity.m_20318_(partialTick).m_82520_(0, eyeHeight, 0));
    }

    /** Set rotation. */
    protected void m_90572_(float yRot, float xRot) {
        this.f_90557_ = xRot;
        this.f_90558_ = yRot;
    }

    /** Set position. */
    protected void m_90581_(Vec3 pos) {
        this.position = pos;
    }

    /** Position. */
    public Vec3 m_90583_() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }
}
