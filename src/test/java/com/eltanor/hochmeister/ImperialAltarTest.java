package com.eltanor.hochmeister;

import com.eltanor.hochmeister.block.ImperialAltarBlock;
import com.eltanor.hochmeister.block.ImperialAltarBlockEntity;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The imperial altar, placed with its item by the player, summoning the Hochmeister. */
class ImperialAltarTest {

    /** The player places an altar with its item on the floor block below (x, 0, z); returns where it stands. */
    static BlockPos placeAltar(ExampleGame game, int x, int z) {
        ItemStack stack = new ItemStack(ModItems.IMPERIAL_ALTAR.get());
        game.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockPos floor = new BlockPos(x, -1, z);
        stack.m_41720_().m_6225_(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)));
        return floor.m_7494_();
    }

    static List<HochmeisterEntity> bosses(ExampleGame game) {
        return game.server.m_129783_().m_6443_(HochmeisterEntity.class, new AABB(-64, -64, -64, 64, 64, 64), e -> true);
    }

    /** Particles of that type the altar at pos sent (at its centre, dy above it). */
    private static long altarParticles(ServerLevel level, BlockPos pos, Object type, double dy) {
        return level.sentParticles().stream().filter(p -> p.type() == type && p.x() == pos.m_123341_() + 0.5
                && p.y() == pos.m_123342_() + 0.5 + dy && p.z() == pos.m_123343_() + 0.5).count();
    }

    @Test
    void summonsADormantHochmeisterOnceForALivingSurvivalPlayer() {
        ExampleGame game = GameTest.start();
        ServerLevel level = game.server.m_129783_();
        // Facing east, the player places it: it faces west, back toward the placer.
        game.player.m_143403_(GameType.CREATIVE);
        game.player.m_146922_(-90.0F);
        BlockPos pos = placeAltar(game, 5, 0);
        assertEquals(Direction.WEST, level.m_8055_(pos).m_61143_(ImperialAltarBlock.FACING));
        ImperialAltarBlockEntity altar = (ImperialAltarBlockEntity) level.m_7702_(pos);

        // Neither a creative, a spectator nor a dead survival player wakes it.
        game.tick(20);
        game.player.m_143403_(GameType.SPECTATOR);
        game.tick(20);
        game.player.m_143403_(GameType.SURVIVAL);
        game.player.m_21153_(0.0F);
        game.tick(20);
        assertTrue(bosses(game).isEmpty());
        assertEquals(6, altarParticles(level, pos, ParticleTypes.f_123745_, 0.7));

        game.player.m_21153_(20.0F);
        game.tick(10);
        assertEquals(1, bosses(game).size());
        HochmeisterEntity boss = bosses(game).get(0);
        assertEquals(new Vec3(5.5, 1, 0.5), boss.m_20182_());
        assertEquals(Direction.WEST.m_122435_(), boss.m_146908_());
        CompoundTag saved = boss.m_20240_(new CompoundTag());
        assertTrue(saved.m_128471_("dormant"));
        assertEquals(pos.m_7494_(), NbtUtils.m_129239_(saved.m_128469_("home_pos")));
        assertEquals(pos, NbtUtils.m_129239_(saved.m_128469_("altar_pos")));
        assertEquals("west", saved.m_128461_("altar_facing"));

        // Spent, saved in its NBT: no second boss, fewer particles of another kind.
        ImperialAltarBlockEntity loaded = new ImperialAltarBlockEntity(pos, level.m_8055_(pos));
        loaded.m_142466_(altar.m_187480_());
        assertTrue(loaded.hasSpawned());
        game.tick(80);
        assertEquals(1, bosses(game).size());
        assertEquals(2, altarParticles(level, pos, ParticleTypes.f_123762_, 0.6));

        altar.reset();
        game.tick(10);
        assertEquals(2, bosses(game).size());
    }
}
