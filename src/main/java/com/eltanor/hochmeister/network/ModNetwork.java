/*
 * Sets up one Forge SimpleChannel and registers seven message types on it. The camera shake and
 * each cinematic's Start and Stop travel server to client and are passed to ClientPacketHandlers
 * on the main thread. Each cinematic's Finished travels client to server and ends that cinematic
 * for the sending player. register must run before anything is sent, because that is where each
 * message class gets its id. Payload code checks canSend before calling send, as
 * CameraShakePayload.send does.
 */
package com.eltanor.hochmeister.network;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.cinematic.CondotieriCinematic;
import com.eltanor.hochmeister.client.ClientPacketHandlers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Canal de red del mod. Los paquetes de cámara y cinemáticas van del servidor al cliente; el aviso de fin
 * de cada cinemática va del cliente al servidor.
 */
public final class ModNetwork {

    /**
     * Both predicates built from this string accept a peer that lacks the channel or reports
     * exactly this version. Any other version is refused, so changing the string locks out clients
     * that carry the old one.
     */
    private static final String VERSION = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            HochmeisterMod.id("main"),
            () -> VERSION,
            NetworkRegistry.acceptMissingOr(VERSION),
            NetworkRegistry.acceptMissingOr(VERSION));

    private ModNetwork() {}

    /** Registra todos los paquetes. */
    public static void register() {
        // Ids are handed out in registration order, 0 through 6, and identify the message on the
        // wire. Both sides must register in this same order. Reordering or inserting a message
        // shifts the later ids, and a peer with the old order would then decode the wrong type.
        int id = 0;

        // The double supplier passed to DistExecutor.unsafeRunWhenOn only runs on the client dist.
        // This keeps ClientPacketHandlers from being loaded on a dedicated server. The same
        // pattern repeats for every client-bound message below.
        CHANNEL.messageBuilder(CameraShakePayload.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CameraShakePayload::write)
                .decoder(CameraShakePayload::read)
                .consumerMainThread((msg, ctx) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientPacketHandlers.cameraShake(msg)))
                .add();

        CHANNEL.messageBuilder(CinematicPayloads.Start.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CinematicPayloads.Start::write)
                .decoder(CinematicPayloads.Start::read)
                .consumerMainThread((msg, ctx) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientPacketHandlers.cinematicStart(msg)))
                .add();

        CHANNEL.messageBuilder(CinematicPayloads.Stop.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CinematicPayloads.Stop::write)
                .decoder(CinematicPayloads.Stop::read)
                .consumerMainThread((msg, ctx) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientPacketHandlers.cinematicStop(msg)))
                .add();

        CHANNEL.messageBuilder(CinematicPayloads.Finished.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CinematicPayloads.Finished::write)
                .decoder(CinematicPayloads.Finished::read)
                .consumerMainThread((msg, ctx) -> {
                    // The sender is null-checked before use. The skipped flag becomes the reason
                    // string "saltada" or "terminada", passed to CinematicManager.end along with
                    // false.
                    ServerPlayer player = ctx.get().getSender();
                    if (player != null) {
                        CinematicManager.end(player, false, msg.skipped() ? "saltada" : "terminada");
                    }
                })
                .add();

        CHANNEL.messageBuilder(CondotieriCinematicPayloads.Start.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CondotieriCinematicPayloads.Start::write)
                .decoder(CondotieriCinematicPayloads.Start::read)
                .consumerMainThread((msg, ctx) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientPacketHandlers.condotieriCinematicStart(msg)))
                .add();

        CHANNEL.messageBuilder(CondotieriCinematicPayloads.Stop.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CondotieriCinematicPayloads.Stop::write)
                .decoder(CondotieriCinematicPayloads.Stop::read)
                .consumerMainThread((msg, ctx) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientPacketHandlers.condotieriCinematicStop(msg)))
                .add();

        CHANNEL.messageBuilder(CondotieriCinematicPayloads.Finished.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CondotieriCinematicPayloads.Finished::write)
                .decoder(CondotieriCinematicPayloads.Finished::read)
                .consumerMainThread((msg, ctx) -> {
                    // This mirrors the generic Finished handler, but routes to
                    // CondotieriCinematic.end. Each Finished class only ever ends its own
                    // cinematic.
                    ServerPlayer player = ctx.get().getSender();
                    if (player != null) {
                        CondotieriCinematic.end(player, false, msg.skipped() ? "saltada" : "terminada");
                    }
                })
                .add();
    }

    /** ¿El jugador está conectado y su cliente tiene el canal? */
    public static boolean canSend(ServerPlayer player) {
        // Returns false while the player's f_8906_ is null. Otherwise it asks whether the remote
        // end of its f_9742_ has this channel. Because the version predicates let clients without
        // the channel connect, this check is what avoids sending to them.
        return player.f_8906_ != null && CHANNEL.isRemotePresent(player.f_8906_.f_9742_);
    }

    /** Envía un mensaje a un cliente concreto. */
    public static void send(ServerPlayer player, Object message) {
        // PacketDistributor.PLAYER targets only this player's connection. No presence check is
        // done here; callers are expected to call canSend first.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
