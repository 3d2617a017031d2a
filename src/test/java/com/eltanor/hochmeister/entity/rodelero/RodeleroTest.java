/*
 * Checks rodeleros each in a new world: chasing and striking the player, stats loaded from the
 * warbands TOML, spawn eggs, the frontal shield and its guard break, immunity between warband
 * members, and walking back to a fighting commander. The config test rewrites the TOML on disk and
 * reloads it, restoring the original in finally. The helpers summon, loss and use put an entity at
 * a known spot, measure the health one 10-point hit removes, and apply an item to a clicked block
 * face.
 */
package com.eltanor.hochmeister.entity.rodelero;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rodeleros summoned by command or egg: stats from the TOML, combat, shield and guard. */
class RodeleroTest {

    /**
     * All entities of the class within 64 blocks of the origin on each axis.
     */
    private static <T extends Entity> List<T> all(ExampleGame game, Class<T> type) {
        return game.server.m_129783_().m_6443_(type, new AABB(-64, -64, -64, 64, 64, 64), e -> true);
    }

    /**
     * Summons by command, then finds the new entity in a box 0.1 around the given x and z, so
     * other rodeleros nearby are not picked.
     */
    private static RodeleroEntity summon(ExampleGame game, double x, double z) {
        game.command("/summon imperial-pillaguers-hochmeister:rodelero " + x + " 0 " + z);
        return game.server.m_129783_().m_6443_(RodeleroEntity.class, new AABB(x - 0.1, -1, z - 0.1, x + 0.1, 2, z + 0.1),
                e -> true).get(0);
    }

    @Test
    void chasesAndStrikesThePlayer() {
        ExampleGame game = GameTest.start();
        RodeleroEntity rodelero = summon(game, 0.5, 10.5);
        float health = game.player.m_21223_();
        // Ticks at most 200 times, stopping at the first health loss.
        for (int i = 0; i < 200 && game.player.m_21223_() == health; i++) {
            game.tick(1);
        }
        // Hit in reach, after closing in from 10 blocks.
        assertTrue(game.player.m_21223_() < health);
        assertTrue(rodelero.m_20270_(game.player) < 3.5F, "distance " + rodelero.m_20270_(game.player));
        assertEquals(game.player, rodelero.m_5448_());
        // The triggered animation must be either of its two attacks.
        assertTrue(rodelero.getAnimatableInstanceCache().triggered.stream()
                .anyMatch(t -> t.animation().equals("attack_thrust") || t.animation().equals("shield_bash")));
    }

    @Test
    void captainFromTheTomlAndEggsThatNeverRollOne() throws Exception {
        ExampleGame game = GameTest.start();
        game.player.m_143403_(GameType.CREATIVE);
        Path file = GameTest.CONFIG.resolve("hochmeister-warbands.toml");
        String original = Files.readString(file);
        try {
            // captainChance 1.0 makes every command-summoned rodelero a captain with 70 health;
            // the damage line is lowered to 5.0 as well.
            Files.writeString(file, original.replaceFirst("captainChance = [0-9.]+", "captainChance = 1.0")
                    .replaceFirst("captainHealth = [0-9.]+", "captainHealth = 70.0")
                    .replaceFirst("damage = 6.0", "damage = 5.0"));
            StandInLoader.get().loadConfigs();
            RodeleroEntity captain = summon(game, 0.5, 6.5);
            assertTrue(captain.isCaptain());
            assertEquals(70.0F, captain.m_21223_());
            // The captain's 7.0 stays above the edited base 5.0 that the egg rodelero shows below.
            assertEquals(7.0, captain.m_21133_(Attributes.f_22281_));
            assertEquals(8.0, captain.m_21133_(Attributes.f_22284_));

            // The eggs spawn their entity on the clicked face; a rodelero from an egg is never a captain.
            use(game, ModItems.RODELERO_SPAWN_EGG.get(), new BlockPos(4, -1, 4));
            use(game, ModItems.CONDOTIERI_SPAWN_EGG.get(), new BlockPos(-4, -1, 4));
            RodeleroEntity fromEgg = all(game, RodeleroEntity.class).stream().filter(r -> r != captain).findFirst().get();
            // Using the egg on the UP face of (4, -1, 4) puts it at (4.5, 0, 4.5); the boss egg on
            // (-4, -1, 4) gives (-3.5, 0, 4.5).
            assertEquals(new Vec3(4.5, 0, 4.5), fromEgg.m_20182_());
            assertFalse(fromEgg.isCaptain());
            assertEquals(30.0F, fromEgg.m_21223_());
            assertEquals(5.0, fromEgg.m_21133_(Attributes.f_22281_));
            assertEquals(new Vec3(-3.5, 0, 4.5), all(game, CondotieriEntity.class).get(0).m_20182_());

            // With chance 0.0 a command summon is no captain either.
            Files.writeString(file, original.replaceFirst("captainChance = [0-9.]+", "captainChance = 0.0"));
            StandInLoader.get().loadConfigs();
            assertFalse(summon(game, 0.5, -6.5).isCaptain());
        } finally {
            Files.writeString(file, original);
            StandInLoader.get().loadConfigs();
        }
    }

    @Test
    void shieldBlocksFromTheFrontUntilTheGuardBreaks() {
        ExampleGame game = GameTest.start();
        RodeleroEntity rodelero = summon(game, 0.5, 5.5);
        RodeleroEntity other = summon(game, 4.5, 5.5);
        // Both face north towards the player at the origin, with the checked attribute at 0 so the
        // losses below are the raw 10.
        for (RodeleroEntity r : List.of(rodelero, other)) {
            r.f_20883_ = 180.0F; // facing north, towards the player
            r.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        }
        // A frontal hit is cut by shieldBlockReduction (0.6).
        assertEquals(4.0F, loss(rodelero, rodelero.m_269291_().m_269075_(game.player)), 0.001F);
        // A frontal hit of 10 loses 4, and the guard holds.
        assertFalse(rodelero.isGuardBroken());
        // A melee hit from behind breaks the guard and lands in full; then the front is open too.
        game.player.m_6021_(0.5, 0, 10.5);
        assertEquals(10.0F, loss(rodelero, rodelero.m_269291_().m_269075_(game.player)), 0.001F);
        assertTrue(rodelero.isGuardBroken());
        game.player.m_6021_(0.5, 0, 0.5);
        assertEquals(10.0F, loss(rodelero, rodelero.m_269291_().m_269075_(game.player)), 0.001F);

        // An axe breaks the guard from the front.
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new AxeItem(new Tier() {
            public int m_6609_() { return 250; }
            public float m_6624_() { return 6.0F; }
            public float m_6631_() { return 2.0F; }
            public int m_6604_() { return 2; }
            public int m_6601_() { return 14; }
            public Ingredient m_6282_() { return null; }
        }, 6.0F, -3.1F, new Item.Properties())));
        // In front of the second rodelero at x 4.5 and holding the axe, the hit lands in full;
        // loss applies its own 10, so only holding an axe matters.
        game.player.m_6021_(4.5, 0, 0.5);
        assertEquals(10.0F, loss(other, other.m_269291_().m_269075_(game.player)), 0.001F);
        assertTrue(other.isGuardBroken());

        // No damage between warband members.
        game.command("/warbands spawn condotieri");
        CondotieriEntity boss = all(game, CondotieriEntity.class).get(0);
        // Hits from a rodelero or the boss on a rodelero, and from a rodelero on the boss, remove
        // nothing; the last check must be false between two rodeleros.
        assertEquals(0.0F, loss(other, other.m_269291_().m_269333_(rodelero)));
        assertEquals(0.0F, loss(other, other.m_269291_().m_269333_(boss)));
        assertEquals(0.0F, loss(boss, boss.m_269291_().m_269333_(rodelero)));
        assertFalse(rodelero.m_6779_(other));
    }

    /** Health lost to a hit of 10 from source, with no invulnerability left from an earlier hit. */
    private static float loss(LivingEntity target, DamageSource source) {
        // Without this, later hits in the same test would land inside the previous one's
        // invulnerability.
        target.f_19802_ = 0;
        float before = target.m_21223_();
        target.m_6469_(source, 10.0F);
        return before - target.m_21223_();
    }

    @Test
    void walksBackToItsCommanderOnlyWhileHeFights() {
        ExampleGame game = GameTest.start();
        game.player.m_143403_(GameType.CREATIVE);
        game.command("/warbands spawn condotieri");
        CondotieriEntity boss = all(game, CondotieriEntity.class).get(0);
        // Twenty blocks from the boss spawned at the player's position.
        RodeleroEntity rodelero = summon(game, 0.5, 20.5);
        game.tick(1);
        // One tick links it to the boss as commander.
        assertEquals(boss, rodelero.getCommander());
        // While the boss is not fighting the goal refuses to start; the roar puts him in the fight
        // and it may.
        assertFalse(new ProtectCommanderGoal(rodelero).m_8036_());
        game.command("/warbands attack roar");
        assertTrue(boss.isFighting());
        assertTrue(new ProtectCommanderGoal(rodelero).m_8036_());
        // It walks back until it is within 4 blocks; where random strolling takes it after that is not the goal's.
        for (int t = 0; t < 100 && rodelero.m_20270_(boss) > 4.0F; t++) game.tick(1);
        assertTrue(rodelero.m_20270_(boss) <= 4.0F, "distance " + rodelero.m_20270_(boss));
    }

    private static void use(ExampleGame game, Item item, BlockPos clicked) {
        // Puts the item in the main hand, then uses it on the UP face of the clicked block.
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.m_6225_(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(clicked), Direction.UP, clicked, false)));
    }
}
