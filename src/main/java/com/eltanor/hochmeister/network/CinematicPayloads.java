package com.eltanor.hochmeister.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Paquetes de la secuencia cinemática: arranque en el cliente, cancelación y aviso de fin al servidor.
 */
public final class CinematicPayloads {

    private CinematicPayloads() {}

    /**
     * Shared limit: write truncates to it and read rejects anything above it, so a packet built
     * here always decodes.
     */
    private static final int MAX_KEYFRAMES = 64;

    /**
     * Writes three doubles, 24 bytes; readVec3 must read them back in the same order.
     */
    private static void writeVec3(FriendlyByteBuf buf, Vec3 v) {
        buf.writeDouble(v.f_82479_);
        buf.writeDouble(v.f_82480_);
        buf.writeDouble(v.f_82481_);
    }

    private static Vec3 readVec3(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    // ── S→C: arranca la secuencia en el cliente ─────────────────────────────────────────────────

    /** Un punto de la trayectoria de la cámara: instante, posición y dirección de la mirada. */
    public record Keyframe(float t, Vec3 pos, Vec3 look) {
        /**
         * Each keyframe takes 52 bytes: a 4-byte float plus two 24-byte vectors. 64 keyframes come
         * to 3,328 bytes.
         */
        void write(FriendlyByteBuf buf) {
            buf.writeFloat(this.t);
            writeVec3(buf, this.pos);
            writeVec3(buf, this.look);
        }

        static Keyframe read(FriendlyByteBuf buf) {
            return new Keyframe(buf.readFloat(), readVec3(buf), readVec3(buf));
        }
    }

    /**
     * Script completo de la cámara: boss, origen, orientación, duración, momento de aparición del boss
     * ({@code revealAt}) y puntos de la trayectoria (como mucho {@code MAX_KEYFRAMES}).
     */
    public record Start(int bossId, Vec3 origin, Direction facing, int durationTicks, float revealAt,
                        List<Keyframe> keyframes) {
        /**
         * Field order must mirror write exactly; any change there needs the same change here.
         */
        static Start read(FriendlyByteBuf buf) {
            int bossId = buf.m_130242_();
            Vec3 origin = readVec3(buf);
            Direction facing = buf.m_130066_(Direction.class);
            int duration = buf.m_130242_();
            float revealAt = buf.readFloat();
            int n = buf.m_130242_();
            // Checked before allocating, so an oversized count never sizes the list.
            if (n > MAX_KEYFRAMES) {
                throw new IllegalArgumentException("Demasiados puntos en la cinemática: " + n + " (máximo " + MAX_KEYFRAMES + ")");
            }
            List<Keyframe> frames = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                frames.add(Keyframe.read(buf));
            }
            return new Start(bossId, origin, facing, duration, revealAt, frames);
        }

        void write(FriendlyByteBuf buf) {
            buf.m_130130_(this.bossId);
            writeVec3(buf, this.origin);
            buf.m_130068_(this.facing);
            buf.m_130130_(this.durationTicks);
            buf.writeFloat(this.revealAt);
            // Keyframes past the limit are dropped, not sent: a 70-entry list arrives with only
            // its first 64.
            int n = Math.min(this.keyframes.size(), MAX_KEYFRAMES);
            buf.m_130130_(n);
            for (int i = 0; i < n; i++) {
                this.keyframes.get(i).write(buf);
            }
        }
    }

    // ── S→C: corta la secuencia ─────────────────────────────────────────────────────────────────

    public record Stop() {
        public static final Stop INSTANCE = new Stop();

        /**
         * The record has no state, so every decoded Stop is the shared instance and write emits
         * nothing.
         */
        static Stop read(FriendlyByteBuf buf) {
            return INSTANCE;
        }

        void write(FriendlyByteBuf buf) {}
    }

    // ── C→S: el cliente avisa de que terminó o saltó la toma ────────────────────────────────────

    public record Finished(boolean skipped) {
        static Finished read(FriendlyByteBuf buf) {
            return new Finished(buf.readBoolean());
        }

        void write(FriendlyByteBuf buf) {
            buf.writeBoolean(this.skipped);
        }
    }
}
