// Stand-in for the host's ClipContext: a ray from one point to another, and what it stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
    /** Which block shapes a ray stops at. */
    public enum Block {
        COLLIDER
    }

    /** Which fluids a ray stops at (the stand-in has no fluids). */
    public enum Fluid {
        NONE
    }

    final Vec3 from;
    final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
    }
}
