/*
 * Runs the two client cinematics, the general one shown by CinematicCamera and the Condotieri's
 * shown by CondotieriCamera, from their starts through client ticks, key presses, screen closes
 * and GUI frames. Starts come from the server managers, from ModNetwork.send, or straight into
 * ClientPacketHandlers; stops come by packet or by closing the screen. summon places a boss at
 * (12.5, 0, 0.5), frame turns each recorded GUI call of one frame into a text line, and assertPose
 * compares positions by squared distance. The tests check the normal end and flag f_92062_, skips,
 * stops and stale screens, camera poses through keyframes and shots, and the drawn bars, titles,
 * skip hint and fades.
 */
package com.eltanor.hochmeister.client.cinematic;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.cinematic.CondotieriCinematic;
import com.eltanor.hochmeister.client.ClientPacketHandlers;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.network.CinematicPayloads;
import com.eltanor.hochmeister.network.CondotieriCinematicPayloads;
import com.eltanor.hochmeister.network.ModNetwork;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client's cinematics, from the server's Start packet through client ticks, keys and GUI frames. */
class CinematicClientTest {

    /**
     * Returns the first entity of the class found in a 128-block cube; with several of the same
     * class it returns whichever the search lists first.
     */
    private static <T extends Entity> T summon(ExampleGame game, String id, Class<T> type) {
        game.player.m_143403_(GameType.CREATIVE);
        game.command("/summon imperial-pillaguers-hochmeister:" + id + " 12.5 0 0.5");
        return game.server.m_129783_().m_6443_(type, new AABB(-64, -64, -64, 64, 64, 64), e -> true).get(0);
    }

    private static String frame(ExampleGame game, float partialTick) {
        StringBuilder out = new StringBuilder();
        for (GuiGraphics.Call c : game.client.renderGui(partialTick).calls) {
            // One line per call: kind, corners, colour in hex, the text if there is one, and an
            // x-scale suffix only when the pose's m00 is not 1, which is how the scaled titles
            // appear as x2.5 and x3.2.
            out.append(String.format("%s %d,%d,%d,%d %x%s%s\n", c.kind(), c.x1(), c.y1(), c.x2(), c.y2(), c.color(),
                    c.text() == null ? "" : " " + c.text().getString(), c.pose().m00() != 1 ? " x" + c.pose().m00() : ""));
        }
        return out.toString();
    }

    private static void assertPose(Vec3 expected, Vec3 pos) {
        // A squared distance under 1e-6 means the positions are within 0.001 blocks of each other.
        assertTrue(expected.m_82557_(pos) < 1.0E-6, "expected " + expected + " got " + pos);
    }

    @Test
    void startPacketRunsTheCinematicToItsEndAndSendsFinished() {
        ExampleGame game = GameTest.start();
        HochmeisterEntity boss = summon(game, "hochmeister", HochmeisterEntity.class);
        // Cleared first, so the assertion after start shows that start set it.
        game.client.f_91066_.f_92062_ = false;
        CinematicManager.start(game.player, boss);
        assertTrue(CinematicCamera.isActive() && game.client.f_91066_.f_92062_);
        assertInstanceOf(CinematicScreen.class, game.client.f_91080_);

        // One tick before the end of 200 ticks plus the tail: still active and still watched, but
        // no longer in control of the camera.
        game.tick(200 + CinematicCamera.TAIL - 1);
        assertTrue(CinematicCamera.isActive() && CinematicManager.isWatching(game.player));
        assertFalse(CinematicCamera.controlsCamera());
        // This tick ends it on the client and in the server session, closes the screen and sets
        // f_92062_ back to false.
        game.tick(1);
        assertFalse(CinematicCamera.isActive() || CinematicManager.isWatching(game.player));
        assertNull(game.client.f_91080_);
        assertFalse(game.client.f_91066_.f_92062_);
    }

    @Test
    void skipStopAndOlderScreensFollowTheirRules() {
        ExampleGame game = GameTest.start();
        HochmeisterEntity boss = summon(game, "hochmeister", HochmeisterEntity.class);
        // A HUD the player had hidden stays hidden; ESC skips to a 7-tick fade, then the 14-tick tail.
        game.client.f_91066_.f_92062_ = true;
        CinematicManager.start(game.player, boss);
        game.tick(10);
        Screen screen = game.client.f_91080_;
        game.client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        // Worked: ESC at tick 10 leaves 7 fade ticks plus 14 tail ticks, 21 in all, so it is still
        // active after 20 ticks and ended after 21.
        game.tick(20);
        assertTrue(CinematicCamera.isActive());
        // The same screen stays open through the fade and the tail; ESC did not close it.
        assertSame(screen, game.client.f_91080_);
        game.tick(1);
        assertFalse(CinematicCamera.isActive() || CinematicManager.isWatching(game.player));
        assertTrue(game.client.f_91066_.f_92062_);
        game.client.f_91066_.f_92062_ = false;

        // A Stop from the server ends it without a Finished: the server's session stays open.
        CinematicManager.start(game.player, boss);
        // Called directly, as if the Stop packet had arrived from the server.
        ClientPacketHandlers.cinematicStop(CinematicPayloads.Stop.INSTANCE);
        assertFalse(CinematicCamera.isActive() || game.client.f_91066_.f_92062_);
        assertNull(game.client.f_91080_);
        assertTrue(CinematicManager.isWatching(game.player));

        // A screen of an older session does not stop a newer one; a Start with one keyframe is ignored.
        CinematicManager.start(game.player, boss);
        Screen older = game.client.f_91080_;
        CinematicManager.start(game.player, boss);
        assertNotSame(older, game.client.f_91080_);
        // Closing the superseded screen must leave the newer session running.
        older.m_7861_();
        Screen current = game.client.f_91080_;
        ClientPacketHandlers.cinematicStart(new CinematicPayloads.Start(boss.m_19879_(), Vec3.f_82478_, Direction.NORTH,
                100, 0.5F, List.of(new CinematicPayloads.Keyframe(0, Vec3.f_82478_, Vec3.f_82478_))));
        // Still active from the earlier start; the single-keyframe packet changed neither the
        // camera nor the screen.
        assertTrue(CinematicCamera.isActive());
        assertSame(current, game.client.f_91080_);
        // Closing the current screen ends its cinematic, which tells the server.
        game.client.m_91152_(null);
        assertFalse(CinematicCamera.isActive() || CinematicManager.isWatching(game.player));

        // The Condotieri's: K skips only when skippable; closing the screen ends it.
        CondotieriEntity condotieri = summon(game, "condotieri", CondotieriEntity.class);
        // The final false makes this start unskippable, which is why K below changes nothing and
        // no hint is drawn.
        ModNetwork.send(game.player, new CondotieriCinematicPayloads.Start(condotieri.m_19879_(),
                condotieri.m_20182_(), 0, game.player.m_146892_(), 200, false));
        game.client.pressKey(GLFW.GLFW_KEY_K);
        game.tick(30);
        assertTrue(CondotieriCamera.isActive());
        assertFalse(frame(game, 0).contains("para saltar"));
        game.client.m_91152_(null);
        assertFalse(CondotieriCamera.isActive());

        // Started from the server side this time; this opens the intro screen and sets f_92062_.
        CondotieriCinematic.start(condotieri, List.of(game.player));
        Screen olderIntro = game.client.f_91080_;
        assertTrue(game.client.f_91066_.f_92062_);
        // As with the general cinematic, a Stop clears the client side but leaves the server's
        // watching state.
        ClientPacketHandlers.condotieriCinematicStop(CondotieriCinematicPayloads.Stop.INSTANCE);
        assertFalse(CondotieriCamera.isActive() || game.client.f_91066_.f_92062_);
        assertNull(game.client.f_91080_);
        assertTrue(CondotieriCinematic.isWatching(game.player));
        CondotieriCinematic.start(condotieri, List.of(game.player));
        // Closing the older intro screen must not end the new one; K then skips, and the end is
        // checked one tick before and exactly at 6 fade ticks plus the tail.
        olderIntro.m_7861_();
        game.client.pressKey(GLFW.GLFW_KEY_K);
        game.tick(6 + CondotieriCamera.TAIL - 1);
        assertTrue(CondotieriCamera.isActive());
        game.tick(1);
        assertFalse(CondotieriCamera.isActive() || CondotieriCinematic.isWatching(game.player));
    }

    @Test
    void posesFollowTheKeyframesAndTheFourShots() {
        ExampleGame game = GameTest.start();
        // The player's camera, that the Condotieri's shots blend back to: at partial tick 0 it stands at
        // the eyes where the player stood on the last tick.
        game.player.m_6021_(1.5, 0, 3.5);
        game.tick(1);
        game.player.m_6021_(6.5, 0, 9.5);
        game.tick(1);
        Camera camera = new Camera();
        camera.m_90575_(game.client.f_91073_, game.client.f_91074_, false, false, 0);
        Vec3 player = camera.m_90583_();
        assertPose(new Vec3(1.5, game.player.m_146892_().f_82480_, 3.5), player);
        // Local keyframes (forward, up, side) around an origin, facing north: world = origin + (-side, up, -forward).
        ClientPacketHandlers.cinematicStart(new CinematicPayloads.Start(-1, new Vec3(10, 64, 20), Direction.NORTH, 100, 0.5F,
                List.of(new CinematicPayloads.Keyframe(0, new Vec3(4, 1, 0), new Vec3(0, 1, 0)),
                        new CinematicPayloads.Keyframe(0.5F, new Vec3(2, 3, 1), new Vec3(0, 3, 1)),
                        new CinematicPayloads.Keyframe(1, new Vec3(1, 2, -2), new Vec3(1, 2, 0)))));
        // Keyframe 0 at local (4, 1, 0): forward 4, up 1, side 0 gives (10 - 0, 64 + 1, 20 - 4) =
        // (10, 65, 16). At tick 50 the middle keyframe (2, 3, 1) gives (9, 67, 18).
        assertPose(new Vec3(10, 65, 16), CinematicCamera.pose(0).pos());
        assertEquals(0.0F, CinematicCamera.pose(0).yRot(), 1.0E-3F);
        assertPose(new Vec3(9, 67, 18), CinematicCamera.pose(50).pos());
        // Halfway through the first segment (eased time 0.25): (-p0 + 9 p1 + 9 p2 - p3) / 16 with p0 = p1.
        assertTrue(new Vec3(9.3125, 66.0625, 16.9375).m_82557_(CinematicCamera.pose(100 / 3.0F).pos()) < 1.0E-4);
        CinematicCamera.Pose end = CinematicCamera.pose(100);
        assertPose(new Vec3(12, 66, 19), end.pos());
        // The last keyframe (1, 2, -2) gives (12, 66, 19), and its second vector (1, 2, 0) gives
        // (10, 66, 19), due west (-x) of the camera, which is yaw 90.
        assertEquals(90.0F, end.yRot(), 1.0E-3F);
        // It still controls the camera at the last keyframe, unlike the tail tick checked in the
        // first test.
        assertTrue(CinematicCamera.controlsCamera());

        // The Condotieri faces west (yaw 90) at (5, 0, 5); the player's eye is 5 blocks north of him.
        ClientPacketHandlers.condotieriCinematicStart(new CondotieriCinematicPayloads.Start(-1, new Vec3(5, 0, 5), 90,
                new Vec3(5, 1.62, 0), 200, true));
        // Starting the Condotieri's cinematic ended the general one.
        assertFalse(CinematicCamera.isActive());
        assertPose(new Vec3(5, 2.22, -2.2), CondotieriCamera.pose(0, player, 10, 20).pos());
        assertTrue(new Vec3(10, 2.1, 5.6).m_82557_(CondotieriCamera.pose(59.999F, player, 10, 20).pos()) < 1.0E-4);
        // Just before 60 the first shot has reached (10, 2.1, 5.6), and at 60 the second shot
        // starts far from it, so the shots cut rather than blend.
        assertPose(new Vec3(5.45, 2, 6.45), CondotieriCamera.pose(60, player, 10, 20).pos());
        assertPose(new Vec3(4.4, 1.75, 1.4), CondotieriCamera.pose(120, player, 10, 20).pos());
        CondotieriCamera.Pose shot4 = CondotieriCamera.pose(150, player, 10, 20);
        assertPose(new Vec3(8.5, 1.5, 5.35), shot4.pos());
        assertEquals(95.71F, shot4.yRot(), 0.01F);
        Vec3 last = new Vec3(7.6, 1.55, 5.15);
        assertTrue(last.m_82557_(CondotieriCamera.pose(199.999F, player, 10, 20).pos()) < 1.0E-4);
        // After the last shot ends just before 200, the pose moves toward the player camera:
        // 0.15625 of the way at 204, and exactly the player's pose with angles 10 and 20 by 216.
        assertTrue(last.m_165921_(player, 0.15625).m_82557_(CondotieriCamera.pose(204, player, 10, 20).pos()) < 1.0E-4);
        assertEquals(new CondotieriCamera.Pose(player, 10, 20), CondotieriCamera.pose(216, player, 10, 20));
        // A skip at tick 0 cuts to the player's camera after the 6-tick fade.
        CondotieriCamera.skip();
        assertPose(new Vec3(5, 2.22, -2.2), CondotieriCamera.pose(0, player, 10, 20).pos());
        assertEquals(new CondotieriCamera.Pose(player, 10, 20), CondotieriCamera.pose(6, player, 10, 20));
        // Clears the static camera state, which this test drove without any screen or server
        // session.
        CondotieriCamera.reset();
    }

    @Test
    void screensDrawBarsTitleSubtitleSkipHintAndFade() {
        ExampleGame game = GameTest.start();
        HochmeisterEntity boss = summon(game, "hochmeister", HochmeisterEntity.class);
        CinematicManager.start(game.player, boss);
        // At tick 0 the whole 960×540 screen is filled opaque black and no title is drawn yet.
        assertEquals("fill 0,0,960,540 ff000000\n", frame(game, 0));
        // Bars 65 pixels high at the top and bottom.
        String bars = "fill 0,0,960,65 ff000000\nfill 0,475,960,540 ff000000\n";
        String hint = "text 838,504,952,513 a0aaaaaa ESC o K para saltar\n";
        assertEquals(bars + "text -33,0,33,9 b3e8c860 Hochmeister x2.5\n"
                + "text 372,467,588,476 b3c8c8c8 Gran Maestre de la catedral imperial\n" + hint, frame(game, 170));
        // At 193 both texts fall from alpha b3 to 80, and a half-alpha black fill over the whole
        // screen is added last.
        assertEquals(bars + "text -33,0,33,9 80e8c860 Hochmeister x2.5\n"
                + "text 372,467,588,476 80c8c8c8 Gran Maestre de la catedral imperial\n" + hint
                + "fill 0,0,960,540 80000000\n", frame(game, 193));

        CondotieriEntity condotieri = summon(game, "condotieri", CondotieriEntity.class);
        CondotieriCinematic.start(condotieri, List.of(game.player));
        // The title is drawn twice, the first copy one pixel right of and below the second, both
        // at scale 3.2, with a one-pixel-high fill at y 381 above the subtitle.
        assertEquals(bars + "text -38,1,40,10 ff3a0606 El Condotieri x3.2\ntext -39,0,39,9 ffd8b040 El Condotieri x3.2\n"
                + "fill 370,381,590,382 cc9a1c1c\ntext 417,387,543,396 ffe6dcc8 Líder de las Warbands\n" + hint, frame(game, 185));
        // Between shots the screen dips towards black.
        assertEquals(bars + hint + "fill 0,0,960,540 63000000\n", frame(game, 61.5F));
    }
}
