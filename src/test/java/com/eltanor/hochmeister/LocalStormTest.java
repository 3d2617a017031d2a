/*
 * Checks the client's local storm by ticking the game near a summoned Hochmeister whose storming
 * flag the test toggles. It reads LocalStorm's intensity and flash alpha, the sounds each level
 * recorded, and the fill calls of a rendered GUI. stormLightningPerMinute is set to 120 on the
 * shared config instance so that flashes come quickly. Each test calls HochmeisterConfig.load in
 * finally to drop that in-memory change before later tests run.
 */
package com.eltanor.hochmeister;

import com.eltanor.hochmeister.client.storm.LocalStorm;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.example.ExampleGame;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The client's local storm through client ticks near a storming Hochmeister. */
class LocalStormTest {

    /** A Hochmeister 10 blocks away; a creative player is no target, so it stands still. */
    private static HochmeisterEntity summonBoss(ExampleGame game) {
        game.player.m_143403_(GameType.CREATIVE);
        // The thunder check below measures distance from (0.5, 0.5), not from the boss at x 10.5.
        game.command("/summon imperial-pillaguers-hochmeister:hochmeister 10.5 0 0.5");
        return game.server.m_129783_().m_6443_(HochmeisterEntity.class,
                new AABB(-64, -64, -64, 64, 64, 64), e -> true).get(0);
    }

    private static List<GuiGraphics.Call> fills(ExampleGame game, float partialTick) {
        // Only fill calls are kept, so any other drawing on the GUI doesn't affect the checks.
        return game.client.renderGui(partialTick).calls.stream().filter(c -> c.kind().equals("fill")).toList();
    }

    @Test
    void risesNearAStormingHochmeisterAndFalls() {
        ExampleGame game = GameTest.start();
        HochmeisterConfig cfg = HochmeisterConfig.get();
        try {
            // The config is changed only in memory; the file still holds defaults for the reload
            // in finally.
            cfg.stormLightningPerMinute = 120.0;
            HochmeisterEntity boss = summonBoss(game);
            game.tick(20);
            // Twenty ticks without storming must leave the intensity at exactly zero.
            assertEquals(0.0F, LocalStorm.intensity(1.0F));

            boss.setStorming(true);
            float maxFlash = 0.0F;
            // At 120 strikes a minute, 150 ticks give several chances for lightning; alpha is
            // sampled every tick because a single tick may fall between flashes.
            for (int i = 0; i < 150; i++) {
                game.tick(1);
                maxFlash = Math.max(maxFlash, LocalStorm.flashAlpha(1.0F));
            }
            float high = LocalStorm.intensity(1.0F);
            assertTrue(high > 0.9F, "intensity " + high);
            assertTrue(maxFlash > 0.0F);
            // Thunder: played on the client's level only, at the configured volume, within the radius.
            List<Level.PlayedSound> thunder = game.client.f_91073_.playedSounds().stream()
                    .filter(s -> s.source() == SoundSource.WEATHER).toList();
            assertFalse(thunder.isEmpty());
            for (Level.PlayedSound s : thunder) {
                // The config holds a double, so it is cast to float before comparing with the
                // sound's volume.
                assertEquals((float) cfg.stormThunderVolume, s.volume());
                assertTrue(Math.hypot(s.x() - 0.5, s.z() - 0.5) <= cfg.stormRadius);
            }
            // The server level records no weather sound at all, so thunder exists only on the
            // client.
            assertTrue(game.server.m_129783_().playedSounds().stream().noneMatch(s -> s.source() == SoundSource.WEATHER));

            // The storm stops: the intensity falls, between ticks too.
            boss.setStorming(false);
            game.tick(20);
            float falling = LocalStorm.intensity(1.0F);
            // Twenty ticks after storming stops, the intensity must be lower than the peak but not
            // yet zero.
            assertTrue(falling < high && falling > 0.0F, "intensity " + falling);
            // While the storm falls, a partial tick of 0 must give more than a partial tick of 1,
            // so the value is blended between the last two ticks.
            assertTrue(LocalStorm.intensity(0.0F) > falling);

            // Leaving the world clears it at once.
            game.client.leaveWorld();
            assertEquals(0.0F, LocalStorm.intensity(1.0F));
            assertEquals(0.0F, LocalStorm.flashAlpha(1.0F));
        } finally {
            HochmeisterConfig.load();
        }
    }

    @Test
    void flashOverlayFillsTheScreenUnlessTheGuiIsHidden() {
        ExampleGame game = GameTest.start();
        try {
            HochmeisterConfig.get().stormLightningPerMinute = 120.0;
            summonBoss(game).setStorming(true);
            assertEquals(List.of(), fills(game, 1.0F));
            // Ticks until the half-tick alpha exceeds 0.01, failing after 600 ticks with no
            // visible flash.
            for (int i = 0; LocalStorm.flashAlpha(0.5F) <= 0.01F; i++) {
                assertTrue(i < 600, "no lightning");
                game.tick(1);
            }
            // The flash colour over the whole GUI, at the flash's alpha between the last two ticks.
            float alpha = LocalStorm.flashAlpha(0.5F);
            GuiGraphics graphics = game.client.renderGui(0.5F);
            GuiGraphics.Call fill = graphics.calls.get(0);
            assertEquals(List.of("fill", 0, 0, graphics.m_280182_(), graphics.m_280206_()),
                    List.of(fill.kind(), fill.x1(), fill.y1(), fill.x2(), fill.y2()));
            // The alpha goes into the top byte over the fixed RGB 0xE8EEFF; for example, alpha 0.5
            // rounds to 128, giving 0x80E8EEFF.
            assertEquals(Math.round(alpha * 255) << 24 | 0xE8EEFF, fill.color());
            // With f_92062_ set, no fill is drawn; finally resets it so later tests render
            // normally.
            game.client.f_91066_.f_92062_ = true;
            assertEquals(List.of(), fills(game, 0.5F));
        } finally {
            game.client.f_91066_.f_92062_ = false;
            HochmeisterConfig.load();
        }
    }
}
