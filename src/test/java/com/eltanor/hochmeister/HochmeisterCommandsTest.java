/*
 * Drives /hochmeister through the server dispatcher in a single test. It first checks the no-boss
 * error, then places an altar and waits for it to summon a boss. It then exercises cinematic reset
 * and start with and without the mod channel, health, state, reload and the permission gate.
 */
package com.eltanor.hochmeister;

import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.BossState;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.example.ExampleGame;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.AABB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /hochmeister through the server's dispatcher, on the Hochmeister an altar summons. */
class HochmeisterCommandsTest {

    @Test
    void actsOnTheNearestHochmeister() {
        // start() stops any game already running, so the test begins in a new world with an
        // operator player.
        ExampleGame game = GameTest.start();
        // No altar exists yet, so nearest() finds nothing and the health branch fails with the
        // NO_BOSS text.
        assertEquals(List.of("[error] No hay ningún Hochmeister cerca (64 bloques)."),
                game.command("/hochmeister health 0.5"));

        // The altar 8 blocks away summons a dormant boss, whose cinematic starts for the player.
        game.command("/setblock 0 0 8 imperial-pillaguers-hochmeister:imperial_altar");
        // Twenty ticks are enough here for the altar, eight blocks from the player, to summon its
        // boss.
        game.tick(20);
        List<HochmeisterEntity> bosses = game.server.m_129783_().m_6443_(HochmeisterEntity.class,
                new AABB(-64, -64, -64, 64, 64, 64), e -> true);
        assertEquals(1, bosses.size());
        HochmeisterEntity boss = bosses.get(0);
        // The summon has already shown the cinematic to the player, which is why reset has
        // something to clear.
        assertTrue(boss.hasSeenCinematic(game.player));

        assertEquals(List.of("La cinemática se repetirá para todos los jugadores."),
                game.command("/hochmeister cinematic reset"));
        assertFalse(boss.hasSeenCinematic(game.player));
        assertEquals(List.of("Cinemática del Hochmeister iniciada."), game.command("/hochmeister cinematic"));
        assertTrue(CinematicManager.isWatching(game.player));
        // Ends this session so the isWatching check after the second start reflects only that
        // start.
        CinematicManager.end(game.player, true, "(prueba)");
        // With no remote channels the client looks like it lacks the mod, so start returns false
        // and the command still returns 1.
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        assertEquals(List.of("Tu cliente no tiene el mod: no se puede mostrar la cinemática."),
                game.command("/hochmeister cinematic"));
        assertFalse(CinematicManager.isWatching(game.player));

        game.command("/hochmeister health 0.25");
        // Health is set to 0.25 of max health, for example 25 when max health is 100.
        assertEquals(boss.m_21233_() * 0.25F, boss.m_21223_(), 0.01F);

        game.command("/hochmeister state sabre_2");
        assertEquals(BossState.SABRE_2, boss.getState());
        String error = game.command("/hochmeister state nada").get(0);
        // The list comes from stateNames(), so it begins with the first constants in declaration
        // order.
        assertTrue(error.startsWith("[error] Estado desconocido: nada (idle, spawn, sabre_2"), error);

        // reload reads the file again: an in-memory change is dropped.
        double radius = HochmeisterConfig.get().altarTriggerRadius;
        // This change exists only in memory; reload reads the file again and restores the old
        // radius.
        HochmeisterConfig.get().altarTriggerRadius = radius + 5;
        game.command("/hochmeister reload");
        assertEquals(radius, HochmeisterConfig.get().altarTriggerRadius);

        // Permission level 2 is needed.
        CommandSourceStack guest = CommandSourceStack.forPlayer(game.player, 0);
        // Level 0 fails the requires check, so the dispatcher returns 0 and nothing runs.
        assertEquals(0, game.server.m_129892_().m_230957_(guest, "/hochmeister reload"));
    }
}
