/*
 * Places warband marker blocks with their items as a player would, then ticks the game to check
 * which markers spawn what, when, and only once. The place helper sets the player's yaw and
 * main-hand stack, uses the item on the floor below pos, and returns the state now at pos. The all
 * helper lists entities of a type inside a 128-block cube around the origin. The spawn test rests
 * on positions: the boss marker wakes at 35 blocks while the guard does not, until the player
 * moves closer. The second test checks the block's shapes, rotation and mirroring.
 */
package com.eltanor.hochmeister.block;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.block.WarbandMarkerBlock.MarkerType;
import com.eltanor.hochmeister.entity.boss.CondotieriArena;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Warband markers placed by the player with their items, and what they spawn as the player comes near. */
class WarbandMarkerTest {

    /** The player, facing yaw, places the marker item on the floor under pos. */
    private static BlockState place(ExampleGame game, Item item, BlockPos pos, float yaw) {
        // The yaw must be set before use because the placed FACING follows it; −90, 0, 90 and 180
        // give EAST, SOUTH, WEST and NORTH.
        game.player.m_146922_(yaw);
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        // The click targets the top face of the block under pos, so the new block lands at pos
        // itself.
        BlockPos floor = pos.m_7495_();
        item.m_6225_(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)));
        return game.server.m_129783_().m_8055_(pos);
    }

    private static <T extends Entity> List<T> all(ExampleGame game, Class<T> type) {
        return game.server.m_129783_().m_6443_(type, new AABB(-64, -64, -64, 64, 64, 64), e -> true);
    }

    @Test
    void markersSpawnTheirWarbandOnceWhenAPlayerComesNear() {
        ExampleGame game = GameTest.start();
        ServerLevel level = game.server.m_129783_();
        BlockPos bossPos = new BlockPos(0, 0, 35);
        BlockPos guardPos = new BlockPos(3, 0, 35);
        BlockState boss = place(game, ModItems.MARKER_BOSS.get(), bossPos, -90.0F);
        BlockState guard = place(game, ModItems.MARKER_GUARD.get(), guardPos, 0.0F);
        BlockState summon = place(game, ModItems.MARKER_SUMMON.get(), new BlockPos(-4, 0, 35), 90.0F);
        BlockState gate = place(game, ModItems.MARKER_GATE.get(), new BlockPos(0, 0, 45), 180.0F);
        assertEquals(List.of(MarkerType.BOSS, MarkerType.GUARD, MarkerType.SUMMON, MarkerType.GATE),
                List.of(boss, guard, summon, gate).stream().map(s -> s.m_61143_(WarbandMarkerBlock.TYPE)).toList());
        assertEquals(List.of(Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH),
                List.of(boss, guard, summon, gate).stream().map(s -> s.m_61143_(WarbandMarkerBlock.FACING)).toList());
        // Only the boss and guard markers carry a block entity, yet the spawned arena below still
        // lists the summon marker and reports gates.
        assertNotNull(level.m_7702_(bossPos));
        assertNotNull(level.m_7702_(guardPos));
        assertNull(level.m_7702_(new BlockPos(-4, 0, 35)));
        assertNull(level.m_7702_(new BlockPos(0, 0, 45)));

        // A spectator wakes nothing; a player 35 blocks away wakes the boss (40) but not the guard (32).
        game.player.m_143403_(GameType.SPECTATOR);
        game.tick(40);
        // Forty ticks with the player as spectator spawn no Condotieri.
        assertTrue(all(game, CondotieriEntity.class).isEmpty());
        game.player.m_143403_(GameType.CREATIVE);
        game.tick(20);
        List<CondotieriEntity> bosses = all(game, CondotieriEntity.class);
        assertEquals(1, bosses.size());
        CondotieriEntity condotieri = bosses.get(0);
        // The boss stands at the centre of its marker block, and its yaw matches the marker's EAST
        // facing.
        assertEquals(new Vec3(0.5, 0, 35.5), condotieri.m_20182_());
        assertEquals(Direction.EAST.m_122435_(), condotieri.m_146908_());
        CondotieriArena arena = condotieri.getArena();
        assertEquals(bossPos, arena.center());
        assertEquals(Direction.EAST, arena.facing());
        // The summon marker at (−4, 0, 35) is the arena's only summon point.
        assertEquals(List.of(new BlockPos(-4, 0, 35)), arena.summonPoints());
        assertTrue(arena.hasGates());
        assertTrue(all(game, RodeleroEntity.class).isEmpty());

        // At z 8.5 the player is about 27 blocks from the guard marker at z 35, inside its
        // 32-block range.
        game.player.m_6021_(3.5, 0, 8.5);
        game.tick(40);
        List<RodeleroEntity> guards = all(game, RodeleroEntity.class);
        assertEquals(1, guards.size());
        assertTrue(guards.get(0).m_21532_());
        // Still one Condotieri, so the boss marker does not fire a second time.
        assertEquals(1, all(game, CondotieriEntity.class).size());

        // The spawned flag survives save and load; /warbands marker reset re-arms both markers.
        WarbandMarkerBlockEntity marker = (WarbandMarkerBlockEntity) level.m_7702_(bossPos);
        // A new block entity is filled from the saved tag of the old one, so the test checks the
        // flag after a load without touching the world.
        WarbandMarkerBlockEntity loaded = new WarbandMarkerBlockEntity(bossPos, boss);
        loaded.m_142466_(marker.m_187480_());
        assertTrue(loaded.hasSpawned());
        // The reply counts two markers, the two that carry block entities.
        assertEquals(List.of("2 marcador(es) reactivado(s)."), game.command("/warbands marker reset"));
        assertFalse(marker.hasSpawned());
        game.tick(20);
        // After the reset, both markers fire again on the next ticks, which doubles each count.
        assertEquals(2, all(game, CondotieriEntity.class).size());
        assertEquals(2, all(game, RodeleroEntity.class).size());
    }

    @Test
    void shapesRotationAndMirror() {
        ExampleGame game = GameTest.start();
        ServerLevel level = game.server.m_129783_();
        BlockPos pos = new BlockPos(0, 0, 40);
        BlockState state = place(game, ModItems.MARKER_GATE.get(), pos, 0.0F);
        WarbandMarkerBlock block = (WarbandMarkerBlock) state.m_60734_();
        // Selectable only for a player holding any marker; never a collision shape.
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MARKER_BOSS.get()));
        // The same context gives a different shape once the hand is emptied, so what matters is
        // the item held when the shape is asked for, not when the context was made.
        CollisionContext holding = CollisionContext.of(game.player);
        assertEquals(Shapes.m_83144_(), block.m_5940_(state, level, pos, holding));
        assertEquals(Shapes.m_83040_(), block.m_5939_(state, level, pos, holding));
        assertEquals(Shapes.m_83040_(), state.m_60812_(level, pos));
        game.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals(Shapes.m_83040_(), block.m_5940_(state, level, pos, holding));
        assertEquals(Shapes.m_83040_(), block.m_5940_(state, level, pos, CollisionContext.m_82749_()));

        // Placed at yaw 0, the gate faces SOUTH; a clockwise quarter turn gives WEST and keeps the
        // marker type.
        BlockState turned = block.m_6843_(state, Rotation.CLOCKWISE_90);
        assertEquals(Direction.WEST, turned.m_61143_(WarbandMarkerBlock.FACING));
        assertEquals(MarkerType.GATE, turned.m_61143_(WarbandMarkerBlock.TYPE));
        // FRONT_BACK turns WEST into EAST, while LEFT_RIGHT leaves an east–west facing as it is.
        assertEquals(Direction.EAST, block.m_6943_(turned, Mirror.FRONT_BACK).m_61143_(WarbandMarkerBlock.FACING));
        assertEquals(Direction.WEST, block.m_6943_(turned, Mirror.LEFT_RIGHT).m_61143_(WarbandMarkerBlock.FACING));
    }
}
