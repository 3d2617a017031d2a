/*
 * Checks that guards raised while a summoned Hochmeister is in its summon state carry that boss's
 * UUID as their owner, keep it through an NBT save and reload into a fresh guard, and still damage
 * the player once the boss is removed. A second test uses both spawn eggs on floor blocks and
 * checks where each entity stands. Each test starts its own game with GameTest.start and finds
 * entities by scanning a fixed box around the origin, so anything outside it goes uncounted.
 */
package com.eltanor.hochmeister;

import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.ImperialGuardEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Imperial guards summoned by the Hochmeister, and the spawn eggs of both. */
class ImperialGuardTest {

    /**
     * The box spans -64 to 64 on every axis of the server's level; the altar test's bosses helper
     * uses the same bounds.
     */
    private static List<ImperialGuardEntity> guards(ExampleGame game) {
        return game.server.m_129783_().m_6443_(ImperialGuardEntity.class, new AABB(-64, -64, -64, 64, 64, 64), e -> true);
    }

    @Test
    void summonedWithTheirOwnerKeepItAndFightThePlayer() {
        ExampleGame game = GameTest.start();
        game.command("/summon imperial-pillaguers-hochmeister:hochmeister 8.5 0 0.5");
        // Taking index 0 relies on the freshly summoned boss being the only Hochmeister inside the
        // scan box.
        HochmeisterEntity boss = ImperialAltarTest.bosses(game).get(0);
        game.command("/hochmeister state summon");
        // The 25 ticks give the summon state time to produce guards; only a non-empty list is
        // asserted, not a count.
        game.tick(25);
        List<ImperialGuardEntity> guards = guards(game);
        assertFalse(guards.isEmpty());
        guards.forEach(g -> assertEquals(boss.m_20148_(), g.getOwnerId()));

        // A new guard is built without being added to the level and loaded from the first guard's
        // saved tag, so the owner id must survive the round trip.
        ImperialGuardEntity loaded = ModEntities.IMPERIAL_GUARD.get().m_20615_(game.server.m_129783_());
        loaded.m_20258_(guards.get(0).m_20240_(new CompoundTag()));
        assertEquals(boss.m_20148_(), loaded.getOwnerId());

        // Without their master, the guards still go for the player.
        boss.m_146870_();
        // Health is taken after the boss is gone; a lower value 60 ticks later, with a guard as
        // the player's recorded attacker, shows the guards fight on alone.
        float health = game.player.m_21223_();
        game.tick(60);
        assertTrue(game.player.m_21223_() < health);
        assertInstanceOf(ImperialGuardEntity.class, game.player.m_21188_());
    }

    @Test
    void hochmeisterAndGuardEggsSpawnTheirEntity() {
        ExampleGame game = GameTest.start();
        for (Item egg : List.of(ModItems.HOCHMEISTER_SPAWN_EGG.get(), ModItems.IMPERIAL_GUARD_SPAWN_EGG.get())) {
            ItemStack stack = new ItemStack(egg);
            game.player.m_21008_(InteractionHand.MAIN_HAND, stack);
            // The Hochmeister egg is used on the floor block at x 5 and the guard egg at x -5,
            // both at y -1 and z 0, so the entities stand at block centres 5.5, 0, 0.5 and -4.5,
            // 0, 0.5.
            BlockPos floor = new BlockPos(egg == ModItems.HOCHMEISTER_SPAWN_EGG.get() ? 5 : -5, -1, 0);
            egg.m_6225_(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)));
        }
        assertEquals(new Vec3(5.5, 0, 0.5), ImperialAltarTest.bosses(game).get(0).m_20182_());
        assertEquals(new Vec3(-4.5, 0, 0.5), guards(game).get(0).m_20182_());
    }
}
