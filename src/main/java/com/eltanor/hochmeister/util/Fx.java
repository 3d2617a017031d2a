/*
 * Server-side particle helpers that work out spawn positions and hand each batch to ServerLevel's
 * particle broadcast for nearby players. burst leaves placement to the level's random offsets,
 * while ring, spiral and slashArc compute points on circles themselves. No state is kept between
 * calls, so motion comes from the caller passing a changing tick.
 */
package com.eltanor.hochmeister.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class Fx {

    private Fx() {}

    public static void burst(ServerLevel level, ParticleOptions particle, Vec3 pos,
                             int count, double spreadXZ, double spreadY, double speed) {
        // One horizontal spread feeds both X and Z, keeping the cloud symmetric around the
        // vertical axis.
        level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                count, spreadXZ, spreadY, spreadXZ, speed);
    }

    public static void ring(ServerLevel level, ParticleOptions particle, Vec3 center,
                            double radius, int points, double speed) {
        for (int i = 0; i < points; i++) {
            // Points split the full circle evenly: with 8 points, i=2 gives a = π/2, which lands
            // radius blocks along +Z.
            double a = Math.PI * 2 * i / points;
            double x = center.f_82479_ + Math.cos(a) * radius;
            double z = center.f_82481_ + Math.sin(a) * radius;
            // Count 0 makes the client read the three offsets as a direction scaled by speed, so
            // each particle flies outward from the centre with a slight lift.
            level.m_8767_(particle, x, center.f_82480_, z, 0,
                    Math.cos(a), 0.15, Math.sin(a), speed);
        }
    }

    public static void spiral(ServerLevel level, ParticleOptions particle, Vec3 base,
                              double radius, int tick, int points) {
        for (int i = 0; i < points; i++) {
            // The angle advances 0.35 rad per tick, so the helix turns between calls, while height
            // cycles every 20 ticks: tick 10 gives y = 1.2.
            double a = tick * 0.35 + (Math.PI * 2 * i / points);
            double y = (tick % 20) / 20.0 * 2.4;
            level.m_8767_(particle,
                    base.f_82479_ + Math.cos(a) * radius,
                    base.f_82480_ + y,
                    base.f_82481_ + Math.sin(a) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /**
     * Slash particle arc directly in front of the attacker.
     * Particles complete the swing in ONE sweep — the step depends only on i,
     * so all points are spawned simultaneously.
     */
    public static void slashArc(ServerLevel level, Vec3 center,
                                float yawDeg, double radius, double halfArc,
                                boolean leftToRight, double tilt) {
        int points = 9;
        for (int i = 0; i < points; i++) {
            // f runs from 0 to 1 over the nine points, sweeping from -halfArc to +halfArc degrees;
            // the middle point i=4 sits exactly on the facing yaw.
            double f     = (double) i / (points - 1);
            double angle = Math.toRadians(-halfArc + (2.0 * halfArc * f));
            double localYaw = yawDeg * 0.017453292F + angle;
            double x = center.f_82479_ - Math.sin(localYaw) * radius;
            double z = center.f_82481_ + Math.cos(localYaw) * radius;
            // Height ramps 0.8 blocks across the arc, rising when leftToRight and falling
            // otherwise, then shifted by tilt.
            double y = center.f_82480_ + (leftToRight ? (f - 0.5) : (0.5 - f)) * 0.8 + tilt;
            level.m_8767_(ParticleTypes.f_123766_, x, y, z, 1,   0, 0,   0,   0);
            level.m_8767_(ParticleTypes.f_123797_, x, y, z, 2,  .1, .1,  .1,  .05);
        }
    }
}
