/*
 * Sends each cinematic and Condotieri cinematic payload through one shared FriendlyByteBuf and
 * checks that every read equals what was written, with each Stop read giving back its single
 * instance. A second test checks the 64-keyframe limit on Start from both sides: writing 70 frames
 * keeps the first 64, and a hand-written count of 65 makes read throw IllegalArgumentException.
 */
package com.eltanor.hochmeister.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The cinematic payloads through their own encoders and decoders. */
class CinematicPayloadsTest {

    /**
     * Builds n keyframes whose times run 0, 1/n, up to (n-1)/n and whose two vectors change with
     * the index, so no two frames are equal; for n = 3 the times are 0, 1/3 and 2/3.
     */
    private static List<CinematicPayloads.Keyframe> frames(int n) {
        List<CinematicPayloads.Keyframe> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Casting n to float makes the division fractional; integer i / n would give 0 for
            // every frame.
            list.add(new CinematicPayloads.Keyframe(i / (float) n, new Vec3(i, 2.5, -i), new Vec3(-1, i * 0.5, 3)));
        }
        return list;
    }

    @Test
    void everyPayloadDecodesToWhatWasEncoded() {
        // All payloads share this buffer in turn, so each read must take exactly the bytes its
        // write added, or the next read would start inside the wrong payload.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        CinematicPayloads.Start start = new CinematicPayloads.Start(42, new Vec3(1.5, -2, 300.25),
                Direction.WEST, 180, 0.65F, frames(3));
        start.write(buf);
        assertEquals(start, CinematicPayloads.Start.read(buf));
        new CinematicPayloads.Finished(true).write(buf);
        // Both Finished values are written before either is read, so the reads must come back in
        // write order, true then false.
        new CinematicPayloads.Finished(false).write(buf);
        assertEquals(new CinematicPayloads.Finished(true), CinematicPayloads.Finished.read(buf));
        assertEquals(new CinematicPayloads.Finished(false), CinematicPayloads.Finished.read(buf));
        CinematicPayloads.Stop.INSTANCE.write(buf);
        // assertSame requires read to return the shared Stop instance, not an equal new one.
        assertSame(CinematicPayloads.Stop.INSTANCE, CinematicPayloads.Stop.read(buf));

        CondotieriCinematicPayloads.Start intro = new CondotieriCinematicPayloads.Start(7, new Vec3(3, 64, -9.5),
                -135.5F, new Vec3(0.5, 65.62, 4), 200, false);
        intro.write(buf);
        assertEquals(intro, CondotieriCinematicPayloads.Start.read(buf));
        new CondotieriCinematicPayloads.Finished(true).write(buf);
        assertEquals(new CondotieriCinematicPayloads.Finished(true), CondotieriCinematicPayloads.Finished.read(buf));
        CondotieriCinematicPayloads.Stop.INSTANCE.write(buf);
        assertSame(CondotieriCinematicPayloads.Stop.INSTANCE, CondotieriCinematicPayloads.Stop.read(buf));
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void startIsCutTo64KeyframesWhenWrittenAndRefusedOverThemWhenRead() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        List<CinematicPayloads.Keyframe> seventy = frames(70);
        new CinematicPayloads.Start(1, Vec3.f_82478_, Direction.NORTH, 200, 0.7F, seventy).write(buf);
        assertEquals(seventy.subList(0, 64), CinematicPayloads.Start.read(buf).keyframes());

        // A packet that claims 65 keyframes is refused before they are read.
        buf.m_130130_(1).writeDouble(0).writeDouble(0).writeDouble(0).m_130068_(Direction.NORTH);
        // The values before the count match the Start constructor arguments in order: 1, a
        // position as three doubles, a direction, 200 and 0.7F, followed by 65 as the keyframe
        // count.
        buf.m_130130_(200).writeFloat(0.7F).m_130130_(65);
        assertThrows(IllegalArgumentException.class, () -> CinematicPayloads.Start.read(buf));
    }
}
