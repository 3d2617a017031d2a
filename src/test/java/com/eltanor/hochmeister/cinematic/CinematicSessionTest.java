/*
 * Checks the server's two cinematic session kinds, CinematicManager and CondotieriCinematic,
 * through a running game with a client. Starting a session opens the client's screen and makes the
 * viewer ignore damage that does not bypass invulnerability. A session ends when the client sends
 * Finished, when the watchdog passes its end tick, when the boss or viewer dies or is removed, or
 * when the player disconnects. start returns false for a connection without the mod channel. begin
 * takes an explicit duration, which the watchdog test uses to place the end tick.
 */
package com.eltanor.hochmeister.cinematic;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.client.cinematic.CinematicScreen;
import com.eltanor.hochmeister.client.cinematic.CondotieriCinematicScreen;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.example.ExampleGame;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The server's cinematic sessions, started directly with a boss placed in the world (creative viewer, so it stays still). */
class CinematicSessionTest {

    private static <T extends Entity> T summon(ExampleGame game, String id, Class<T> type) {
        game.player.m_143403_(GameType.CREATIVE);
        game.command("/summon imperial-pillaguers-hochmeister:" + id + " 12.5 0 0.5");
        return game.server.m_129783_().m_6443_(type, new AABB(-64, -64, -64, 64, 64, 64), e -> true).get(0);
    }

    /** Generic damage is cancelled while watching; damage that bypasses invulnerability still hurts. */
    private static void assertOnlyBypassingDamage(ExampleGame game) {
        // Survival is set first so that the protection seen here comes from the session rather
        // than from creative mode.
        game.player.m_143403_(GameType.SURVIVAL);
        float health = game.player.m_21223_();
        assertFalse(game.player.m_6469_(game.player.m_269291_().m_269264_(), 4.0F));
        assertEquals(health, game.player.m_21223_());
        // The generic_kill source is the one that still lands: a hit of 1 leaves health exactly
        // one lower.
        assertTrue(game.player.m_6469_(game.player.m_269291_().ofType("generic_kill", null, null), 1.0F));
        assertEquals(health - 1.0F, game.player.m_21223_());
        // Creative is restored so that the boss keeps ignoring the player afterward.
        game.player.m_143403_(GameType.CREATIVE);
    }

    @Test
    void hochmeisterCinematicProtectsTheViewerUntilTheClientFinishes() {
        ExampleGame game = GameTest.start();
        HochmeisterEntity boss = summon(game, "hochmeister", HochmeisterEntity.class);
        assertTrue(CinematicManager.start(game.player, boss));
        assertTrue(CinematicManager.isWatching(game.player) && CinematicManager.hasViewers(boss));
        assertInstanceOf(CinematicScreen.class, game.client.f_91080_);
        assertOnlyBypassingDamage(game);

        // The player skips (K): the client's Finished closes the session.
        game.client.pressKey(GLFW.GLFW_KEY_K);
        game.tick(25);
        assertNull(game.client.f_91080_);
        assertFalse(CinematicManager.isWatching(game.player) || CinematicManager.hasViewers(boss));
        game.player.m_143403_(GameType.SURVIVAL);
        // Once the session has closed, generic damage lands again in survival.
        assertTrue(game.player.m_6469_(game.player.m_269291_().m_269264_(), 1.0F));

        // No session for a client without the channel.
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        assertFalse(CinematicManager.start(game.player, boss));
        assertFalse(CinematicManager.isWatching(game.player));
    }

    @Test
    void watchdogEndsSessionsWhoseViewerOrBossIsGone() {
        ExampleGame game = GameTest.start();
        HochmeisterEntity boss = summon(game, "hochmeister", HochmeisterEntity.class);
        CondotieriEntity condotieri = summon(game, "condotieri", CondotieriEntity.class);
        // Past its end tick (duration + tail + grace) with no answer from the client.
        CinematicManager.begin(game.player, boss, 10);
        CondotieriCinematic.begin(game.player, condotieri, 10);
        // With a duration of 10, the manager's session is still open after 10 + CLIENT_TAIL_TICKS
        // + 60 ticks and closes on the next tick.
        game.tick(10 + CinematicManager.CLIENT_TAIL_TICKS + 60);
        assertTrue(CinematicManager.isWatching(game.player));
        game.tick(1);
        assertFalse(CinematicManager.isWatching(game.player));
        // The Condotieri session outlives the other by the difference of the two tail constants;
        // one tick short of that difference it is still open.
        game.tick(CondotieriCinematic.CLIENT_TAIL_TICKS - CinematicManager.CLIENT_TAIL_TICKS - 1);
        assertTrue(CondotieriCinematic.isWatching(game.player));
        game.tick(1);
        assertFalse(CondotieriCinematic.isWatching(game.player));

        // The bosses are gone: the Stop reaches the client, whose screen closes.
        CinematicManager.start(game.player, boss);
        CondotieriCinematic.begin(game.player, condotieri, 200);
        boss.m_146870_();
        condotieri.m_146870_();
        // Once both bosses are removed, a single tick ends both sessions, long before the 200-tick
        // duration.
        game.tick(1);
        assertFalse(CinematicManager.isWatching(game.player) || CondotieriCinematic.isWatching(game.player));
        assertNull(game.client.f_91080_);

        // The viewer dies.
        CinematicManager.begin(game.player, summon(game, "hochmeister", HochmeisterEntity.class), 200);
        // CondotieriCinematic.start takes a list of viewers; here there is just one.
        CondotieriCinematic.start(summon(game, "condotieri", CondotieriEntity.class), List.of(game.player));
        game.player.m_143403_(GameType.SURVIVAL);
        // In survival, a 1000-point generic_kill hit bypasses the session's protection and kills
        // the viewer.
        game.player.m_6469_(game.player.m_269291_().ofType("generic_kill", null, null), 1000.0F);
        game.tick(1);
        assertFalse(CinematicManager.isWatching(game.player) || CondotieriCinematic.isWatching(game.player));
        assertNull(game.client.f_91080_);
    }

    @Test
    void viewerWhoDisconnectsLeavesNoSession() {
        ExampleGame game = GameTest.start();
        HochmeisterEntity boss = summon(game, "hochmeister", HochmeisterEntity.class);
        CondotieriEntity condotieri = summon(game, "condotieri", CondotieriEntity.class);
        CinematicManager.start(game.player, boss);
        CondotieriCinematic.begin(game.player, condotieri, 200);
        // Removing the player clears both sessions immediately, with no tick needed.
        game.server.removePlayer(game.player);
        assertFalse(CinematicManager.isWatching(game.player) || CinematicManager.hasViewers(boss));
        assertFalse(CondotieriCinematic.isWatching(game.player) || CondotieriCinematic.hasViewers(condotieri));
    }

    @Test
    void condotieriCinematicHoldsTheViewerStillUntilTheClientFinishes() {
        ExampleGame game = GameTest.start();
        CondotieriEntity boss = summon(game, "condotieri", CondotieriEntity.class);
        assertTrue(CondotieriCinematic.start(boss, List.of(game.player)));
        assertTrue(CondotieriCinematic.hasViewers(boss));
        assertInstanceOf(CondotieriCinematicScreen.class, game.client.f_91080_);
        assertOnlyBypassingDamage(game);

        // The player is pushed on all three axes; after one tick x and z are zero and y is not
        // upward, so the viewer may still fall.
        game.player.m_20256_(new Vec3(0.8, 0.6, -0.8));
        game.tick(1);
        Vec3 motion = game.player.m_20184_();
        assertEquals(0.0, motion.f_82479_);
        assertEquals(0.0, motion.f_82481_);
        assertTrue(motion.f_82480_ <= 0.0);

        // The client runs it to its end (200 ticks and its tail) and sends Finished.
        game.tick(200 + 16 - 2);
        assertTrue(CondotieriCinematic.isWatching(game.player));
        game.tick(1);
        assertFalse(CondotieriCinematic.isWatching(game.player));
        assertNull(game.client.f_91080_);

        // Removing only the mod's main channel is enough for start to refuse.
        game.player.f_8906_.f_9742_.remoteChannels.remove(new ResourceLocation(HochmeisterMod.MOD_ID, "main"));
        assertFalse(CondotieriCinematic.start(boss, List.of(game.player)));
        assertFalse(CondotieriCinematic.isWatching(game.player));
    }
}
