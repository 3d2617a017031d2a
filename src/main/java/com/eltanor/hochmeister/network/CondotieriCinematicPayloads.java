package com.eltanor.hochmeister.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Paquetes de la secuencia de aparición del Condotieri: arranque en el cliente, cancelación y aviso de
 * fin al servidor.
 */
public final class CondotieriCinematicPayloads {

    private CondotieriCinematicPayloads() {}

    /**
     * Same byte layout as the private helper in CinematicPayloads, but visible to the package.
     */
    static void writeVec3(FriendlyByteBuf buf, Vec3 v) {
        buf.writeDouble(v.f_82479_);
        buf.writeDouble(v.f_82480_);
        buf.writeDouble(v.f_82481_);
    }

    static Vec3 readVec3(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    // ── S→C: arranca la secuencia en el cliente ─────────────────────────────────────────────────

    /**
     * Datos del corte: boss, su posición y orientación, ojos del jugador, duración y si se puede saltar.
     */
    public record Start(int bossId, Vec3 bossPos, float bossYaw, Vec3 playerEye, int durationTicks,
                        boolean skippable) {
        /**
         * Java evaluates constructor arguments left to right, so this line reads fields in exactly
         * the order write emits them.
         */
        static Start read(FriendlyByteBuf buf) {
            return new Start(buf.m_130242_(), readVec3(buf), buf.readFloat(),
                    readVec3(buf), buf.m_130242_(), buf.readBoolean());
        }

        /**
         * Any reordering here, including the trailing skippable flag, needs the matching change in
         * read.
         */
        void write(FriendlyByteBuf buf) {
            buf.m_130130_(this.bossId);
            writeVec3(buf, this.bossPos);
            buf.writeFloat(this.bossYaw);
            writeVec3(buf, this.playerEye);
            buf.m_130130_(this.durationTicks);
            buf.writeBoolean(this.skippable);
        }
    }

    // ── S→C: corta la secuencia ─────────────────────────────────────────────────────────────────

    public record Stop() {
        public static final Stop INSTANCE = new Stop();

        static Stop read(FriendlyByteBuf buf) {
            // No fields: the packet carries only its id and always decodes to INSTANCE.
            return INSTANCE;
        }

        void write(FriendlyByteBuf buf) {}
    }

    // ── C→S: el cliente avisa de que terminó o saltó la toma ────────────────────────────────────

    public record Finished(boolean skipped) {
        /**
         * One boolean; the server only uses it to pick the end reason.
         */
        static Finished read(FriendlyByteBuf buf) {
            return new Finished(buf.readBoolean());
        }

        void write(FriendlyByteBuf buf) {
            buf.writeBoolean(this.skipped);
        }
    }
}
