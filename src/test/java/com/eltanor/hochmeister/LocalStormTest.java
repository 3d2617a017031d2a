package com.eltanor.hochmeister;

import com.eltanor.hochmeister.client.storm.LocalStorm;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.example.ExampleGame;

import java.util.List;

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

    @Test
    void risesNearAStormingHochmeisterAndFalls() {
        ExampleGame game = GameTest.start();
        HochmeisterConfig cfg = HochmeisterConfig.get();
        try {
            cfg.stormLightningPerMinute = 120.0;
            // A creative player is no target, so the boss stands still; the test sets its storm flag.
            game.player.m_143403_(GameType.CREATIVE);
            game.command("/summon imperial-pillaguers-hochmeister:hochmeister 10.5 0 0.5");
            HochmeisterEntity boss = game.server.m_129783_().m_6443_(HochmeisterEntity.class,
                    new AABB(-64, -64, -64, 64, 64, 64), e -> true).get(0);
            game.tick(20);
            assertEquals(0.0F, LocalStorm.intensity(1.0F));

            boss.setStorming(true);
            float maxFlash = 0.0F;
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
                assertEquals((float) cfg.stormThunderVolume, s.volume());
                assertTrue(Math.hypot(s.x() - 0.5, s.z() - 0.5) <= cfg.stormRadius);
            }
            assertTrue(game.server.m_129783_().playedSounds().stream().noneMatch(s -> s.source() == SoundSource.WEATHER));

            // The storm stops: the intensity falls, between ticks too.
            boss.setStorming(false);
            game.tick(20);
            float falling = LocalStorm.intensity(1.0F);
            assertTrue(falling < high && falling > 0.0F, "intensity " + falling);
            assertTrue(LocalStorm.intensity(0.0F) > falling);

            // Leaving the world clears it at once.
            game.client.leaveWorld();
            assertEquals(0.0F, LocalStorm.intensity(1.0F));
            assertEquals(0.0F, LocalStorm.flashAlpha(1.0F));
        } finally {
            HochmeisterConfig.load();
        }
    }
}
