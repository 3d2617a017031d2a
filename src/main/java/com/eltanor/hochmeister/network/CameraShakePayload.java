package com.eltanor.hochmeister.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** S→C: sacudida de cámara con intensidad y duración. */
public record CameraShakePayload(float strength, int duration) {

    /**
     * Reads fields in the same order write emits them: strength, then duration.
     */
    static CameraShakePayload read(FriendlyByteBuf buf) {
        return new CameraShakePayload(buf.readFloat(), buf.m_130242_());
    }

    void write(FriendlyByteBuf buf) {
        buf.writeFloat(this.strength);
        buf.m_130130_(this.duration);
    }

    /** Envía la sacudida si el jugador tiene el canal. */
    public static void send(ServerPlayer player, float strength, int duration) {
        // Skips players whose client lacks the channel instead of sending them a packet they
        // cannot decode.
        if (ModNetwork.canSend(player)) {
            ModNetwork.send(player, new CameraShakePayload(strength, duration));
        }
    }
}
