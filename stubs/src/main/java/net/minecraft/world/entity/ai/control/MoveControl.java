// Stand-in for the host's MoveControl: walks a mob straight toward the position its navigation wants.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private double speedModifier;
    private boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** Walk toward the point this tick at the speed attribute times the modifier. */
    public void m_6849_(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.hasWanted = true;
    }

    /** Turns the mob (up to 90 degrees a tick) toward the wanted point and strides at it; stands still otherwise. */
    public void m_8126_() {
        if (!hasWanted) {
            mob.m_21564_(0.0F);
            return;
        }
        hasWanted = false;
        double dx = wantedX - mob.m_20185_();
        double dz = wantedZ - mob.m_20189_();
        if (dx * dx + dz * dz < 2.5E-7) {
            mob.m_21564_(0.0F);
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.m_146922_(LookControl.rotateTowards(mob.m_146908_(), yaw, 90.0F));
        mob.m_7910_((float) (speedModifier * mob.m_21133_(Attributes.f_22279_)));
        mob.m_21564_(1.0F);
        // A block in the way that is higher than the mob can step: jump.
        if (mob.f_19862_ && mob.m_20096_() && wantedY > mob.m_20186_() - 0.5) {
            mob.m_6862_(true);
        }
    }
}
