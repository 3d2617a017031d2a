package com.eltanor.hochmeister.client;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.network.CameraShakePayload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The camera shake sent to the client over the mod's channel, decaying with the client ticks. */
class CameraShakeTest {

    @Test
    void packetStartsAShakeThatDecaysLinearly() {
        ExampleGame game = GameTest.start();
        game.tick(20);
        assertNull(CameraShake.offset());

        CameraShakePayload.send(game.player, 2.0F, 20);
        assertEquals(2.0F, CameraShake.currentStrength());
        float[] offset = CameraShake.offset();
        assertEquals(2, offset.length);
        assertTrue(Math.abs(offset[0]) <= 5.0F && Math.abs(offset[1]) <= 5.0F);
        game.tick(5);
        assertEquals(1.5F, CameraShake.currentStrength(), 1e-6F);
        game.tick(15);
        assertEquals(0.0F, CameraShake.currentStrength());
        assertNull(CameraShake.offset());
    }

    @Test
    void aWeakerShakeDoesNotReplaceAStrongerOne() {
        ExampleGame game = GameTest.start();
        game.tick(20);
        CameraShakePayload.send(game.player, 1.0F, 10);
        game.tick(5);
        // 0.5 left: a weaker one is ignored, an equal or stronger one starts over.
        CameraShakePayload.send(game.player, 0.4F, 100);
        assertEquals(0.5F, CameraShake.currentStrength(), 1e-6F);
        CameraShakePayload.send(game.player, 0.5F, 4);
        game.tick(2);
        assertEquals(0.25F, CameraShake.currentStrength(), 1e-6F);
        // A client without the mod's channel gets no packet.
        game.tick(2);
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        CameraShakePayload.send(game.player, 1.0F, 10);
        assertNull(CameraShake.offset());
    }
}
