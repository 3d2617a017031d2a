/*
 * Drives each /warbands subcommand through the server's command dispatcher in one world and checks
 * both the text replies and the entity state they leave behind. The single test first confirms
 * that the boss-bound subcommands fail while no Condotieri exists. It then spawns one where the
 * player stands and reuses that same boss for the attack, health, cinematic and reset checks, so
 * the steps depend on their order. The player's game mode is switched around the hook step, and
 * the mod's remote channels are cleared before the second cinematic, so later assertions see those
 * changes. It ends with the castle reply and a permission-level refusal.
 */
package com.eltanor.hochmeister.command;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.cinematic.CondotieriCinematic;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriState;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.example.ExampleGame;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /warbands through the server's dispatcher, as the operator player. */
class WarbandsCommandsTest {

    /**
     * Gathers every entity of the given class inside a cube reaching 64 blocks from the origin on
     * each axis; the always-true filter rejects none of them.
     */
    private static <T extends Entity> List<T> all(ExampleGame game, Class<T> type) {
        return game.server.m_129783_().m_6443_(type, new AABB(-64, -64, -64, 64, 64, 64), e -> true);
    }

    @Test
    void spawnsAndDrivesTheCondotieri() {
        ExampleGame game = GameTest.start();
        // A creative player is no target: the boss only does what the commands make it do.
        game.player.m_143403_(GameType.CREATIVE);
        // Expected single-line reply for every boss-bound subcommand while no Condotieri exists
        // yet; each subcommand is passed as the assertion message so a failure names it.
        String noBoss = "[error] No hay ningún Condotieri cerca (64 bloques).";
        for (String sub : List.of("health 0.5", "attack slash", "cinematic", "cinematic reset", "reset")) {
            assertEquals(List.of(noBoss), game.command("/warbands " + sub), sub);
        }

        // Places the player at (3.5, 0, 2.5) facing yaw 90, so the spawn below can be checked to
        // copy the player's x, z and yaw onto both rotation fields asserted.
        game.player.m_7678_(3.5, 0, 2.5, 90.0F, 0);
        game.command("/warbands spawn condotieri");
        CondotieriEntity boss = all(game, CondotieriEntity.class).get(0);
        assertEquals(3.5, boss.m_20185_());
        assertEquals(2.5, boss.m_20189_());
        assertEquals(90.0F, boss.m_146908_());
        assertEquals(90.0F, boss.f_20883_);
        assertEquals(CondotieriState.PENDING, boss.getState());

        // Moves and turns the player to yaw -90 before the rodeleros spawn, so their yaw can be
        // told apart from the boss's 90.
        game.player.m_7678_(3.5, 0, 8.5, -90.0F, 0);
        assertEquals(List.of("Rodelero invocado."), game.command("/warbands spawn rodelero"));
        assertEquals(List.of("Capitán rodelero invocado."), game.command("/warbands spawn captain"));
        List<RodeleroEntity> rodeleros = all(game, RodeleroEntity.class);
        assertEquals(2, rodeleros.size());
        assertEquals(-90.0F, rodeleros.get(0).m_146908_());
        // Expects the first rodelero found to be the plain one and the second the captain.
        assertEquals(List.of(false, true), rodeleros.stream().map(RodeleroEntity::isCaptain).toList());

        assertEquals(List.of("Condotieri → slash"), game.command("/warbands attack slash"));
        assertEquals(CondotieriState.SLASH, boss.getState());
        // An unknown attack name fails with a message listing the accepted names.
        assertEquals("[error] Ataque desconocido o sin objetivo: nada (slash, slash_combo, summon, stomp, hook, grab, roar, stun)",
                game.command("/warbands attack nada").get(0));
        // The hook needs a target the boss can affect: a creative player is none, a survival one is.
        assertEquals(0, game.server.m_129892_().m_230957_(CommandSourceStack.forPlayer(game.player, 4),
                "/warbands attack hook @s"));
        // After the zero-result attempt for the creative player, a SURVIVAL player is a valid @s
        // target, so the boss enters HOOK_THROW aimed at him.
        game.player.m_143403_(GameType.SURVIVAL);
        game.command("/warbands attack hook @s");
        assertEquals(CondotieriState.HOOK_THROW, boss.getState());
        assertEquals(game.player, boss.m_5448_());
        // Back to CREATIVE so the boss has no target during the remaining steps.
        game.player.m_143403_(GameType.CREATIVE);

        // Health is given as a fraction of max health: 0.25 of the max, checked to within 0.01.
        game.command("/warbands health 0.25");
        assertEquals(boss.m_21233_() * 0.25F, boss.m_21223_(), 0.01F);
        assertEquals(0, game.server.m_129892_().m_230957_(CommandSourceStack.forPlayer(game.player, 4),
                "/warbands health 0"));

        // The extra argument Dev is accepted; the cinematic marks the player as watching and flags
        // the boss as having played it.
        assertEquals(List.of("Cinemática del Condotieri iniciada."), game.command("/warbands cinematic Dev"));
        assertEquals(CondotieriState.CINEMATIC, boss.getState());
        assertTrue(CondotieriCinematic.isWatching(game.player));
        assertTrue(boss.hasPlayedCinematic());
        game.command("/warbands cinematic reset");
        assertFalse(boss.hasPlayedCinematic());
        // A client without the mod's channel gets no cinematic: the boss turns without it.
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        assertEquals(List.of("Nadie tiene el mod en su cliente: el Condotieri se gira sin cinemática."),
                game.command("/warbands cinematic"));
        // With no client channel the boss turns straight to NOTICE and nobody is marked as
        // watching.
        assertEquals(CondotieriState.NOTICE, boss.getState());
        assertFalse(CondotieriCinematic.isWatching(game.player));

        // reset undoes the earlier steps: PENDING, out of the fight, played flag cleared, and
        // health back to full after the 0.25 set before.
        game.command("/warbands reset");
        assertEquals(CondotieriState.PENDING, boss.getState());
        assertFalse(boss.isFighting());
        assertFalse(boss.hasPlayedCinematic());
        assertEquals(boss.m_21233_(), boss.m_21223_());

        // The castle is generated at the player's block position, (3, 0, 8) from the 3.5, 8.5 set
        // earlier, and a second reply line follows the generation message.
        assertEquals(List.of("Generated structure \"imperial-pillaguers-hochmeister:warbands_castle\" at 3, 0, 8",
                "Castillo de las Warbands colocado. El Condotieri aparece al acercarte a la sala del tesoro."),
                game.command("/warbands castle"));

        // Permission level 2 is needed.
        CommandSourceStack guest = CommandSourceStack.forPlayer(game.player, 1);
        // At permission level 1 the spawn fails with result 0, and the count stays at the single
        // boss spawned earlier.
        assertEquals(0, game.server.m_129892_().m_230957_(guest, "/warbands spawn condotieri"));
        assertEquals(1, all(game, CondotieriEntity.class).size());
    }
}
