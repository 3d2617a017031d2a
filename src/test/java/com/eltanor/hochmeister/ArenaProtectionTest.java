package com.eltanor.hochmeister;

import com.eltanor.hochmeister.block.ImperialAltarBlockEntity;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.example.ExampleGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The arena of an awake Hochmeister: an altar placed 4 blocks south of the player faces north, so the
 * arena is the sphere of radius 45 around (0.5, 0.5, -13.5).
 */
class ArenaProtectionTest {

    /** A client without the mod's channel sees no cinematic: the boss wakes by the fallback and seals the arena. */
    private static HochmeisterEntity awakeBoss(ExampleGame game) {
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        ImperialAltarTest.placeAltar(game, 0, 4);
        game.tick(40);
        List<HochmeisterEntity> bosses = ImperialAltarTest.bosses(game);
        assertEquals(1, bosses.size());
        assertFalse(bosses.get(0).isDormant());
        return bosses.get(0);
    }

    @Test
    void arenaBlocksResistSurvivalBreaksAndExplosions() {
        ExampleGame game = GameTest.start();
        ServerLevel level = game.server.m_129783_();
        BlockPos inside = new BlockPos(0, -1, -10);
        assertTrue(level.playerBreaksBlock(game.player, new BlockPos(3, -1, -10)));
        awakeBoss(game);
        game.player.messages.clear();

        assertFalse(level.playerBreaksBlock(game.player, inside));
        assertTrue(level.m_8055_(inside).m_60713_(Blocks.f_50069_));
        Player.Message notice = game.player.messages.get(0);
        assertTrue(notice.actionBar());
        assertTrue(notice.text().getString().startsWith("La arena está sellada"));
        assertTrue(level.playerBreaksBlock(game.player, new BlockPos(0, -1, 40)));
        game.player.m_143403_(GameType.CREATIVE);
        assertTrue(level.playerBreaksBlock(game.player, inside));

        // A blast on the arena's edge breaks only the blocks beyond it (z >= 31).
        List<BlockPos> destroyed = level.explode(0.5, -1.5, 31.5, 3.0F);
        assertFalse(destroyed.isEmpty());
        assertTrue(destroyed.stream().allMatch(p -> p.m_123343_() >= 31));
        assertTrue(level.m_8055_(new BlockPos(0, -2, 30)).m_60713_(Blocks.f_50069_));
    }

    @Test
    void aPlayerWhoDiesOrLogsOutInsideTellsTheBoss() {
        ExampleGame game = GameTest.start();
        ServerLevel level = game.server.m_129783_();
        HochmeisterEntity boss = awakeBoss(game);
        ImperialAltarBlockEntity altar = (ImperialAltarBlockEntity) level.m_7702_(new BlockPos(0, 0, 4));
        BlockPos door = new BlockPos(0, 0, -33);
        assertTrue(level.m_8055_(door).m_60713_(Blocks.f_50183_));

        // A player dying outside the arena tells no one (none is left inside); inside, the boss resets at once.
        ServerPlayer other = new ServerPlayer(game.server, level, "Other");
        other.m_7678_(0.5, 0, 60.5, 0, 0);
        game.server.addPlayer(other);
        game.player.m_6021_(0.5, 0, 60.5);
        other.m_6469_(other.m_269291_().m_269264_(), 100.0F);
        assertFalse(boss.m_213877_());
        game.player.m_6021_(0.5, 0, 0.5);
        game.player.m_6469_(game.player.m_269291_().m_269264_(), 100.0F);
        assertTrue(boss.m_213877_());
        assertFalse(altar.hasSpawned());
        assertTrue(level.m_8055_(door).m_60795_());

        game.player.m_21153_(20.0F);
        boss = awakeBoss(game);
        game.server.removePlayer(game.player);
        assertTrue(boss.m_213877_());
        assertFalse(altar.hasSpawned());
    }
}
