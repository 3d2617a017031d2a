/*
 * Forwards each packet the client receives to the matching client-side effect. A shake payload
 * goes to CameraShake, and the start and stop payloads of each of the two cinematics go to their
 * own camera.
 */
package com.eltanor.hochmeister.client;

import com.eltanor.hochmeister.client.cinematic.CinematicCamera;
import com.eltanor.hochmeister.client.cinematic.CondotieriCamera;
import com.eltanor.hochmeister.network.CameraShakePayload;
import com.eltanor.hochmeister.network.CinematicPayloads;
import com.eltanor.hochmeister.network.CondotieriCinematicPayloads;

/**
 * Destinos de los paquetes recibidos en el cliente.
 */
public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void cameraShake(CameraShakePayload payload) {
        // CameraShake.start only replaces the running shake when this strength is at least the
        // current decayed one, so a weak packet arriving during a strong shake is dropped.
        CameraShake.start(payload.strength(), payload.duration());
    }

    public static void cinematicStart(CinematicPayloads.Start payload) {
        CinematicCamera.start(payload);
    }

    public static void cinematicStop(CinematicPayloads.Stop payload) {
        // A server-sent stop passes notify false, because the server does not need to be told
        // back, and closeScreen true, so the CinematicScreen is closed.
        CinematicCamera.stop(false, true);
    }

    public static void condotieriCinematicStart(CondotieriCinematicPayloads.Start payload) {
        CondotieriCamera.start(payload);
    }

    public static void condotieriCinematicStop(CondotieriCinematicPayloads.Stop payload) {
        CondotieriCamera.stop(false, true);
    }
}
