/*
 * Checks the client's boss track by driving a test game and reading the sounds with source MUSIC
 * after single ticks. The track helper is the only probe: each call ticks once, asserts that no
 * more than one music sound is active, and returns it, so every call also advances time by one
 * tick. relog takes the client out of the world and back in, to show that a track is cut. The
 * tests move the player, change boss state by command or by setting storming on the server entity,
 * and rewrite the config file to switch combatMusic off, restoring it in a finally block.
 */
package com.eltanor.hochmeister.client;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.registry.ModSounds;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.StandInLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The boss track on the client, through client ticks near the bosses. */
class BossMusicTest {

    /** Ticks the game once; returns the boss track playing on the client, or null. */
    private static AbstractSoundInstance track(ExampleGame game) {
        // Ticking before reading makes each call exactly one tick of game time, and the hold and
        // fade counts below depend on that.
        game.tick(1);
        List<SoundInstance> music = game.client.m_91106_().getActive().stream()
                .filter(s -> s.getSource() == SoundSource.MUSIC).toList();
        assertTrue(music.size() <= 1, "one track at most");
        // Returns null rather than failing when nothing plays, so callers can assert that music is
        // absent.
        return music.isEmpty() ? null : (AbstractSoundInstance) music.get(0);
    }

    /** Logs out and joins again: the track is cut. */
    private static void relog(ExampleGame game) {
        game.client.leaveWorld();
        game.client.joinWorld(game.player);
    }

    @Test
    void playsWhileTheCondotieriFightsThenHoldsAndFades() {
        ExampleGame game = GameTest.start();
        game.player.m_143403_(GameType.CREATIVE);
        game.command("/warbands spawn condotieri");
        game.player.m_7678_(0.5, 0, 30.5, 0, 0);
        assertNull(track(game));

        // Baselines taken before the attack: a rising stop count shows the vanilla music was
        // stopped, and the played size marks where newly started sounds begin.
        int stops = game.client.m_91397_().stopCount();
        int sounds = game.client.m_91106_().played.size();
        game.command("/warbands attack slash");
        AbstractSoundInstance music = track(game);
        assertEquals(ModSounds.MUSIC_BOSS.get(), music.getSoundEvent());
        assertTrue(music.isLooping());
        assertTrue(game.client.m_91397_().stopCount() > stops, "vanilla music stopped");
        game.tick(20);
        assertEquals(1.0F, music.getVolume());

        // The fight ends: the track holds 200 ticks, then fades out over 80 and stops.
        game.command("/warbands reset");
        // Each of these 200 calls ticks once, so the hold is checked tick by tick at full volume.
        for (int i = 0; i < 200; i++) {
            assertEquals(1.0F, track(game).getVolume(), "tick " + i);
        }
        float volume = 1.0F;
        int fading = 0;
        // Counts ticks while a track is still returned, requiring the volume to fall strictly on
        // each one; the loop ends on the first tick with no music.
        for (AbstractSoundInstance t = track(game); t != null; t = track(game), fading++) {
            assertTrue(t.getVolume() < volume, "tick " + fading);
            volume = t.getVolume();
        }
        // The delta of 1 lets the fade last anywhere from 79 to 81 ticks.
        assertEquals(80, fading, 1);
        List<SoundInstance> played = game.client.m_91106_().played;
        // Only one music sound started since the attack, so the hold and the fade kept the same
        // instance instead of starting new ones.
        assertEquals(1, played.subList(sounds, played.size()).stream().filter(s -> s.getSource() == SoundSource.MUSIC).count());
    }

    @Test
    void startsOnlyForANearFightOrACinematicObeysTheOptionAndStopsOnLogout() throws IOException {
        ExampleGame game = GameTest.start();
        game.player.m_143403_(GameType.CREATIVE);
        // A fighting Condotieri 60 blocks away is too far.
        game.command("/warbands spawn condotieri");
        game.command("/warbands attack slash");
        game.player.m_7678_(0.5, 0, 60.5, 0, 0);
        assertNull(track(game));

        // An idle Hochmeister does not count; storming or out of IDLE it does.
        game.command("/summon imperial-pillaguers-hochmeister:hochmeister 0.5 0 70.5");
        // The box runs from z 0 to 128, so it contains the boss summoned at z 70.5.
        HochmeisterEntity boss = game.server.m_129783_().m_6443_(HochmeisterEntity.class,
                new AABB(-64, -64, 0, 64, 64, 128), e -> true).get(0);
        game.command("/hochmeister state idle");
        // The relog clears any leftover track, so the null that follows shows that an idle boss
        // alone starts nothing.
        relog(game);
        assertNull(track(game));
        // Set on the server entity without a command; the next tick must start music.
        boss.setStorming(true);
        AbstractSoundInstance first = track(game);
        assertNotNull(first);
        boss.setStorming(false);
        relog(game);
        // isActive is asked about this very instance, so the check is that the first track was
        // cut, not just that some music stopped.
        assertFalse(game.client.m_91106_().isActive(first));
        assertNull(track(game));
        game.command("/hochmeister state sabre_2");
        AbstractSoundInstance second = track(game);
        assertNotNull(second);
        // A later start plays a new instance rather than resuming the cut one.
        assertNotSame(first, second);
        game.command("/hochmeister state idle");

        // A cinematic counts, with its boss out of range (55 blocks).
        relog(game);
        game.player.m_7678_(0.5, 0, 125.5, 0, 0);
        assertNull(track(game));
        game.command("/hochmeister cinematic");
        assertNotNull(track(game));
        game.tick(20);
        // Ending the cinematic leaves the track playing, so the option check below starts from
        // full volume.
        CinematicManager.end(game.player, true, "(prueba)");

        // combatMusic false: the playing track fades out, and none starts.
        Path file = GameTest.CONFIG.resolve("hochmeister-warbands.toml");
        // The original text is kept so the finally block can restore the file and reload the
        // configs even if an assertion fails.
        String toml = Files.readString(file);
        try {
            Files.writeString(file, toml.replace("combatMusic = true", "combatMusic = false"));
            StandInLoader.get().loadConfigs();
            // The first tick after the reload still reads 1.0 and the next reads lower, so the
            // fade begins one tick after the option changes; 80 more ticks reach silence.
            assertEquals(1.0F, track(game).getVolume());
            assertTrue(track(game).getVolume() < 1.0F);
            game.tick(80);
            assertNull(track(game));
            // With the option off, even a storming boss 10 blocks away (player at z 60.5, boss at
            // z 70.5) starts nothing.
            boss.setStorming(true);
            game.player.m_7678_(0.5, 0, 60.5, 0, 0);
            assertNull(track(game));
        } finally {
            Files.writeString(file, toml);
            StandInLoader.get().loadConfigs();
        }
    }
}
