/*
 * Plays the Condotieri boss fight tick by tick against a survival player whose max health and
 * health are raised to 1000, so each damage check reads an exact loss while the player lives on.
 * Every test builds its own world through start or castle, which store the game and level in
 * fields that the helpers all, at, hp, wall and marker then read, so start must run first. Most
 * tests force a state with /warbands commands, advance a fixed number of ticks and check the boss
 * state, the player's health and effects, marker block states and the entities present. The tick
 * counts asserted are the timing the fight is expected to keep.
 */
package com.eltanor.hochmeister.entity.boss;

import com.eltanor.hochmeister.GameTest;
import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.block.WarbandMarkerBlock;
import com.eltanor.hochmeister.block.WarbandMarkerBlock.MarkerType;
import com.eltanor.hochmeister.cinematic.CondotieriCinematic;
import com.eltanor.hochmeister.client.cinematic.CondotieriCamera;
import com.eltanor.hochmeister.config.WarbandsConfig;
import com.eltanor.hochmeister.entity.projectile.HookProjectile;
import com.eltanor.hochmeister.entity.rodelero.RodeleroEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.registry.ModBlocks;
import com.eltanor.hochmeister.registry.ModEntities;
import com.eltanor.hochmeister.registry.ModSounds;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLPaths;

import static com.eltanor.hochmeister.entity.boss.CondotieriState.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job 7, the Condotieri fight, with the test as the host: the player walks up, hits, holds his ground. */
class CondotieriFightTest {
    /**
     * Gate and summon marker positions, shared by castle and by the assertions on the gate block
     * and on where rodeleros appear.
     */
    private static final BlockPos GATE = new BlockPos(0, 0, 13), SUMMON = new BlockPos(6, 0, 30);
    /**
     * Both are replaced on each call to start; the helpers read them, so they stay null until
     * start runs.
     */
    private ExampleGame game;
    private ServerLevel level;

    /** A new world with a sturdy player at the origin; with {@code dz > 0} a summoned boss that far along +z. */
    private CondotieriEntity start(double dz) {
        game = GameTest.start();
        level = game.server.m_129783_();
        // The attribute and the health are both set to 1000, making the player sturdy enough for
        // every damage trace below.
        game.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.player.m_21153_(1000);
        // The boss is summoned at (0.5, 0, 0.5 + dz), straight along +z from the player at the
        // origin; with dz 30 he stands at z 30.5.
        if (dz > 0) game.command("/summon imperial-pillaguers-hochmeister:condotieri 0.5 0 " + (0.5 + dz));
        // Takes the first Condotieri found as the summoned one; returns null when dz is not
        // positive and nothing was summoned.
        return dz > 0 ? all(CondotieriEntity.class).get(0) : null;
    }

    /** The castle hall: a BOSS marker 30 blocks ahead facing north, a GATE (east) and a SUMMON marker; he spawns. */
    private CondotieriEntity castle() {
        // No boss is summoned here: the markers placed below make one appear on their own.
        start(0);
        marker(new BlockPos(0, 0, 30), MarkerType.BOSS);
        marker(GATE, MarkerType.GATE);
        marker(SUMMON, MarkerType.SUMMON);
        // Twenty ticks give the BOSS marker time to bring out the boss that the next line expects
        // to find.
        game.tick(20);
        return all(CondotieriEntity.class).get(0);
    }

    /**
     * Sets a marker block with its TYPE, facing EAST for a gate and NORTH for every other type.
     */
    private void marker(BlockPos pos, MarkerType type) {
        level.m_7731_(pos, ModBlocks.WARBAND_MARKER.get().m_49966_().m_61124_(WarbandMarkerBlock.TYPE, type)
                .m_61124_(WarbandMarkerBlock.FACING, type == MarkerType.GATE ? Direction.EAST : Direction.NORTH), 3);
    }

    /**
     * The box spans 198 blocks in x and z and y -9 to 40, enough for the hall at z 30 and the
     * player's retreat to z -60.
     */
    private <T extends Entity> List<T> all(Class<T> type) {
        return level.m_6443_(type, new AABB(-99, -9, -99, 99, 40, 99), e -> true);
    }

    /** The player steps to (x, 0, z) and stands still. */
    private void at(double x, double z) {
        game.player.m_6021_(x, 0, z);
        // Velocity is cleared so the player neither drifts nor carries knockback into the next
        // check.
        game.player.m_20256_(Vec3.f_82478_);
    }

    private float hp() {
        return game.player.m_21223_();
    }

    private void wall(int x0, int x1, int z0, int z1, BlockState state) {
        // Fills every position between (x0, 0, z0) and (x1, 3, z1), four blocks tall, with the
        // given state.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, 0, z0), new BlockPos(x1, 3, z1))) level.m_7731_(p, state, 3);
    }

    @Test
    void enteringTheHallPlaysTheCinematicThenTheFightShutsTheGates() {
        CondotieriEntity boss = castle();
        // Ten ticks in, with the player still at the origin, the boss waits PENDING and holds the
        // emerald.
        game.tick(10);
        assertEquals(PENDING, boss.getState());
        assertTrue(boss.isHoldingEmerald());
        at(0.5, 14.5); // inside the hall, 16 blocks from him: past the trigger radius
        game.tick(5);
        assertEquals(CINEMATIC, boss.getState());
        assertTrue(CondotieriCinematic.isWatching(game.player));
        assertTrue(CondotieriCamera.isActive()); // the intro payload reached the client
        // drain returns the log lines gathered so far; no [jefe] line may appear while the
        // cinematic runs.
        assertTrue(game.drain().stream().noneMatch(l -> l.startsWith("[jefe]")));
        // 190 ticks later the cinematic still runs and the gate is still a GATE marker; after 15
        // more the fight has begun, another block stands at the gate and a [jefe] line reports him
        // shown at 100%, RED.
        game.tick(190);
        assertEquals(CINEMATIC, boss.getState());
        assertEquals(MarkerType.GATE, level.m_8055_(GATE).m_61143_(WarbandMarkerBlock.TYPE));
        game.tick(15);
        assertTrue(boss.isFighting());
        assertEquals(Blocks.f_50183_, level.m_8055_(GATE).m_60734_());
        assertTrue(game.drain().contains("[jefe] Condotieri: shown, 100%, RED"));
    }

    @Test
    void withNoPlayerNearHeResetsAfter600Ticks() {
        CondotieriEntity boss = castle();
        // The stun attack puts him into the fight, and health 0.6 leaves something for the reset
        // to restore.
        game.command("/warbands attack stun");
        game.command("/warbands health 0.6");
        game.player.m_143403_(GameType.CREATIVE); // no target for him, then far away
        at(0.5, -60);
        // After 600 ticks with nobody near he still fights; within 60 more he is PENDING again at
        // (0.5, 0, 30.5), at full health, with the gate facing EAST and a hidden line logged.
        game.tick(600);
        assertTrue(boss.isFighting());
        game.tick(60);
        assertEquals(PENDING, boss.getState());
        assertTrue(boss.m_20182_().m_82554_(new Vec3(0.5, 0, 30.5)) < 0.01);
        assertEquals(boss.m_21233_(), boss.m_21223_());
        assertEquals(Direction.EAST, level.m_8055_(GATE).m_61143_(WarbandMarkerBlock.FACING));
        assertTrue(game.drain().contains("[jefe] Condotieri: hidden"));
        // A survival player at z 20.5, 10 blocks from him, now gets a reaction within five ticks.
        game.player.m_143403_(GameType.SURVIVAL);
        at(0.5, 20.5);
        game.tick(5);
        assertEquals(NOTICE, boss.getState()); // the cinematic is not played again
    }

    @Test
    void encounterStartsOnlyForASurvivalPlayerAndFallsBackToNotice() {
        // A boss summoned by command, 30 blocks ahead along +z.
        CondotieriEntity boss = start(30);
        at(0.5, 14.5); // inside his box, but he was not placed by a structure
        game.tick(10);
        assertEquals(PENDING, boss.getState());
        // As CREATIVE, standing next to him and even hitting him leaves him PENDING.
        game.player.m_143403_(GameType.CREATIVE);
        at(0.5, 27.5);
        game.tick(10);
        game.player.m_5706_(boss);
        assertEquals(PENDING, boss.getState());
        // As SURVIVAL with the channels cleared, the hit wakes him into NOTICE instead of a
        // cinematic, and 71 ticks later he fights.
        game.player.m_143403_(GameType.SURVIVAL);
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        game.player.m_5706_(boss);
        assertEquals(NOTICE, boss.getState());
        assertEquals(boss.m_21233_(), boss.m_21223_()); // the waking hit is refused
        assertFalse(CondotieriCinematic.isWatching(game.player));
        game.tick(71);
        assertTrue(boss.isFighting());
        // A cinematic the viewer skips turns into the fight; one left with nobody near re-arms.
        game.player.f_8906_.f_9742_.remoteChannels.add(HochmeisterMod.id("main"));
        // First pass: the player stays 10 blocks away after the skip, so the fight starts and the
        // cinematic counts as played; second pass at z -60, 90.5 blocks away, neither holds.
        for (double z : new double[]{20.5, -60}) {
            game.command("/warbands reset");
            at(0.5, 20.5);
            game.tick(5);
            assertEquals(CINEMATIC, boss.getState());
            at(0.5, z);
            // Ends the cinematic for the player with false and a reason text; three ticks let the
            // boss react.
            CondotieriCinematic.end(game.player, false, "saltada");
            game.tick(3);
            assertEquals(z > 0, boss.isFighting());
            assertEquals(z > 0, boss.hasPlayedCinematic());
        }
    }

    @Test
    void slashComboAndTheShield() {
        start(3);
        // A single slash costs exactly 18; afterwards the player's z velocity is below -0.5,
        // pointing away from him along -z.
        float before = hp();
        game.command("/warbands attack slash");
        game.tick(12);
        assertEquals(18, before - hp(), 0.01);
        assertTrue(game.player.m_20184_().f_82481_ < -0.5); // knocked away from him
        // Back in place with an item raised in the off hand, given eight ticks before the combo
        // starts.
        at(0.5, 0.5);
        game.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42402_)); // any raised item is a shield here
        game.player.m_6672_(InteractionHand.OFF_HAND);
        game.tick(8);
        before = hp();
        game.command("/warbands attack slash_combo");
        game.tick(12);
        assertEquals(9, before - hp(), 0.01); // the raised shield halves the hit and is put down
        assertTrue(game.player.m_36335_().m_41519_(Items.f_42402_));
        // Back in place, the combo's second hit lands 14 ticks later at 0.85 of 18: 9 + 15.3 =
        // 24.3 in all.
        at(0.5, 0.5);
        game.tick(14);
        assertEquals(9 + 18 * 0.85, before - hp(), 0.01);
    }

    @Test
    void stompHurtsLessFartherOutAndSlows() {
        // Boss three blocks ahead, inside the stomp's reach.
        CondotieriEntity boss = start(3);
        float before = hp();
        game.command("/warbands attack stomp");
        game.tick(15);
        // Fifteen ticks in he is moving upward; the damage lands within the next 25.
        assertTrue(boss.m_20184_().f_82480_ > 0); // the jump
        game.tick(25);
        // Falloff: 14 damage cut by 0.7 times distance over a 6-block radius; at 3 blocks 14 × (1
        // − 0.35) = 9.1.
        assertEquals(14 * (1 - 0.7 * 3 / 6), before - hp(), 0.01);
        assertEquals(1, game.player.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void summonBlowsTheHornAndCallsRodelerosAtTheMarkersOrBesideHim() {
        // Each pass builds a new world, replacing game and level: first the castle, where
        // rodeleros must appear within 2 blocks of SUMMON, then a summoned boss 10 blocks ahead,
        // where each must stand about 10 blocks from him along x.
        for (boolean markers : new boolean[]{true, false}) {
            CondotieriEntity boss = markers ? castle() : start(10);
            game.command("/warbands attack summon");
            game.tick(10);
            assertTrue(boss.isHornVisible());
            assertTrue(level.playedSounds().stream().anyMatch(s -> s.sound() == ModSounds.WAR_HORN.get()));
            game.tick(15);
            List<RodeleroEntity> guards = all(RodeleroEntity.class);
            // Two to four rodeleros, each commanded by this boss and already targeting the player.
            assertTrue(guards.size() >= 2 && guards.size() <= 4, "guards " + guards.size());
            for (RodeleroEntity g : guards) {
                assertEquals(boss.m_20148_(), g.getCommanderId());
                assertSame(game.player, g.m_5448_());
                // d is the miss: the distance from SUMMON, or the x offset from the boss less the
                // expected 10.
                double d = markers ? g.m_20182_().m_82554_(Vec3.m_82539_(SUMMON))
                        : Math.abs(g.m_20185_() - boss.m_20185_()) - 10;
                assertTrue(Math.abs(d) < 2, "guard " + g);
            }
        }
    }

    @Test
    void hookHooksPullsAndChainsASlash() {
        CondotieriEntity boss = start(10);
        float before = hp();
        game.command("/warbands attack hook");
        game.tick(16);
        // After 16 ticks the hook has hit for 3 and the boss holds the player's id.
        assertEquals(3, before - hp(), 0.01);
        assertEquals(game.player.m_19879_(), boss.getHookedId());
        // Twelve ticks on, the pull has brought the player past z 6 and the boss slashes; 12 more
        // bring the loss to 3 + 18 = 21.
        game.tick(12);
        assertEquals(SLASH, boss.getState());
        assertTrue(game.player.m_20189_() > 6, "pulled to " + game.player);
        game.tick(12);
        assertEquals(21, before - hp(), 0.01);
    }

    @Test
    void grabCarriesAndThrowsAtTheNearestWallAndAChargeIntoAWallStuns() {
        CondotieriEntity boss = start(10);
        // A wall west of the path, x -5 to -4 and z -5 to 15, is the nearest wall to throw toward.
        wall(-5, -4, -5, 15, Blocks.f_50069_.m_49966_());
        at(0.5, 2.5);
        float before = hp();
        game.command("/warbands attack grab");
        // After 30 ticks the player is carried by the boss and has lost 18 × 0.35 = 6.3.
        game.tick(30);
        assertSame(boss, game.player.m_20202_());
        assertEquals(18 * 0.35, before - hp(), 0.01);
        // Forty ticks later he lies past x -2, toward the wall, with more than 3 extra damage from
        // hitting it.
        game.tick(40);
        assertTrue(game.player.m_20185_() < -2, "thrown to " + game.player);
        assertTrue(before - hp() > 18 * 0.35 + 3); // the wall hurts
        assertEquals(4, game.player.m_21124_(MobEffects.f_19597_).m_19564_());
        // Second grab: the player at z -3 with a wall at z 1 between them, so the charge runs into
        // it and leaves the boss STUNNED.
        at(0.5, -3);
        wall(-2, 2, 1, 1, Blocks.f_50069_.m_49966_());
        game.command("/warbands attack grab");
        game.tick(40);
        assertEquals(STUNNED, boss.getState());
        float health = boss.m_21223_();
        boss.m_6469_(boss.m_269291_().m_269075_(game.player), 10);
        assertEquals(15 * 0.72, health - boss.m_21223_(), 0.01); // stunned: 1.5 times, less 28% for his armor
    }

    @Test
    void atTheThresholdHeRoarsIntoPhaseTwoFasterWithMoreRodeleros() throws Exception {
        // Edits the shared config file to raise summonMinPhase2 to 6 and reloads it; finally
        // restores and reloads the original so other tests see it unchanged.
        Path toml = FMLPaths.CONFIGDIR.get().resolve("hochmeister-warbands.toml");
        String saved = Files.readString(toml);
        try {
            Files.writeString(toml, saved.replace("summonMinPhase2 = 3", "summonMinPhase2 = 6"));
            WarbandsConfig.SPEC.load(toml);
            CondotieriEntity boss = start(20);
            game.command("/warbands attack stun");
            // At 0.51 of his health he stays in phase 1 with the checked attribute at 0.28; at
            // exactly 0.5 he roars with it at 0.35.
            game.command("/warbands health 0.51");
            game.tick(2);
            assertEquals(1, boss.getPhase());
            assertEquals(0.28, boss.m_21133_(Attributes.f_22279_), 1e-6);
            game.command("/warbands health 0.5");
            game.tick(1);
            assertEquals(PHASE2_ROAR, boss.getState());
            assertEquals(0.35, boss.m_21133_(Attributes.f_22279_), 1e-6);
            assertTrue(game.drain().contains("[jefe] Condotieri: darkens the sky"));
            game.tick(30);
            // Thirty ticks after the roar six rodeleros exist, the edited minimum.
            assertEquals(6, all(RodeleroEntity.class).size());
            // Restoring full health does not send him back: the phase stays 2.
            game.command("/warbands health 1");
            game.tick(20);
            assertEquals(2, boss.getPhase());
        } finally {
            Files.writeString(toml, saved);
            WarbandsConfig.SPEC.load(toml);
        }
    }

    @Test
    void aHitOnHimTurnsTheRodelerosNearOnTheAttacker() {
        CondotieriEntity boss = start(3);
        game.command("/warbands attack stun");
        List<RodeleroEntity> guards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two rodeleros placed directly, the first already aiming at the second, so the check
            // proves the hit overrides an existing target.
            RodeleroEntity g = ModEntities.RODELERO.get().m_20615_(level);
            g.m_6034_(10.5 + i, 0, 20.5);
            level.m_7967_(g);
            guards.add(g);
        }
        guards.get(0).m_6710_(guards.get(1));
        // One hit on the stunned boss must turn both onto the player.
        game.player.m_5706_(boss);
        for (RodeleroEntity g : guards) assertSame(game.player, g.m_5448_());
    }

    @Test
    void deathDropsTheEmeraldAtTick38AwardsTheAdvancementAndOpensTheGates() {
        CondotieriEntity boss = castle();
        game.command("/warbands attack stun");
        at(0.5, 28.5);
        // With the checked attribute at 5000, a single hit sends the stunned boss into DEATH.
        game.player.m_21051_(Attributes.f_22281_).m_22100_(5000);
        game.player.m_5706_(boss);
        // Right at death: the gate is still a GATE marker and the advancement is already done.
        assertEquals(DEATH, boss.getState());
        assertEquals(MarkerType.GATE, level.m_8055_(GATE).m_61143_(WarbandMarkerBlock.TYPE));
        assertTrue(game.player.m_8960_().isDone(game.server.m_129889_().m_136041_(HochmeisterMod.id("warbands/defeat_condotieri"))));
        // Through tick 37 a hidden line is logged, he still holds the emerald and none lies on the
        // ground; at tick 38 exactly one drops; he is removed at tick 70, not 69.
        game.tick(37);
        assertTrue(game.drain().contains("[jefe] Condotieri: hidden"));
        assertTrue(boss.isHoldingEmerald());
        assertTrue(all(ItemEntity.class).stream().noneMatch(i -> i.m_32055_().m_41720_() == Items.f_42616_));
        game.tick(1);
        assertEquals(1, all(ItemEntity.class).stream().filter(i -> i.m_32055_().m_41720_() == Items.f_42616_).count());
        game.tick(31);
        assertFalse(boss.m_213877_());
        game.tick(1);
        assertTrue(boss.m_213877_());
    }

    @Test
    void theArenaAndTheFightSurviveSaveAndLoad() {
        CondotieriEntity boss = castle();
        game.command("/warbands attack stun");
        game.command("/warbands health 0.5");
        game.tick(1);
        // Saves the fighting boss into a new tag and loads it into a fresh entity, so the checks
        // read only what survives the round trip.
        CondotieriEntity loaded = ModEntities.CONDOTIERI.get().m_20615_(level);
        loaded.m_20258_(boss.m_20240_(new CompoundTag()));
        CondotieriArena arena = loaded.getArena();
        assertEquals(List.of(SUMMON), arena.summonPoints());
        assertEquals(new BlockPos(0, 0, 30), arena.center());
        assertTrue(arena.gatesClosed() && arena.isFromStructure() && loaded.isFighting() && loaded.hasPlayedCinematic());
        // The attack state is not kept, the loaded boss being IDLE, while phase 2 from the 0.5
        // health is.
        assertEquals(IDLE, loaded.getState());
        assertEquals(2, loaded.getPhase());
        // Opening the gates through the loaded arena acts on the live world, turning the gate back
        // to face EAST.
        arena.openGates(level);
        assertEquals(Direction.EAST, level.m_8055_(GATE).m_61143_(WarbandMarkerBlock.FACING));
        // After reset, a second save and load gives PENDING with gates open and no played
        // cinematic.
        game.command("/warbands reset");
        loaded.m_20258_(boss.m_20240_(new CompoundTag()));
        assertEquals(PENDING, loaded.getState());
        assertFalse(loaded.getArena().gatesClosed() || loaded.hasPlayedCinematic());
    }

    @Test
    void attacksComeByPriorityOnceTheirCooldownsAreOver() {
        CondotieriEntity boss = start(2);
        // With no channel no cinematic delays the fight.
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        List<String> attacks = new ArrayList<>();
        CondotieriState last = PENDING;
        int fight = -1;
        // Each tick puts the player back at (0.5, 0.5) and, on a change to an attack state,
        // records it as NAME@ticks since the fight began; fight stays -1 until isFighting is first
        // seen.
        for (int t = 0; t < 420; t++) {
            game.tick(1);
            at(0.5, 0.5);
            if (fight < 0 && boss.isFighting()) fight = t;
            if (boss.getState() != last && (last = boss.getState()).isAttack()) attacks.add(last + "@" + (t - fight));
        }
        // The expected order and timing of eight attacks over 420 ticks; any change to cooldowns
        // or priorities shows up here.
        assertEquals(List.of("SLASH@16", "SLASH@56", "SUMMON@96", "STOMP@154", "SLASH@210", "SLASH@250", "SLASH@290",
                "STOMP@330"), attacks);
    }

    @Test
    void hookPassesAlliesReturnsFromABlockOrAFarFlightAndDiesWithoutItsPull() {
        CondotieriEntity boss = start(10);
        // An ally at z 5.5 stands between the boss at 10.5 and the player, so the hook must pass
        // it without hurting it.
        RodeleroEntity ally = ModEntities.RODELERO.get().m_20615_(level);
        ally.m_6034_(0.5, 0, 5.5);
        level.m_7967_(ally);
        game.command("/warbands attack hook");
        game.tick(16);
        assertEquals(game.player.m_19879_(), boss.getHookedId());
        assertEquals(ally.m_21233_(), ally.m_21223_());
        HookProjectile hook = all(HookProjectile.class).get(0);
        assertEquals(HookProjectile.HOOKED, hook.getMode());
        // The ally is removed, then the stun makes the boss let go, and the hook is gone a tick
        // later.
        ally.m_146870_();
        game.command("/warbands attack stun"); // he lets go
        game.tick(1);
        assertTrue(hook.m_213877_());
        // First pass: a wall at z 5 turns the hook back after 13 ticks; second pass: the wall
        // blocks get the other state and the player at z -25 is beyond its flight, so it turns
        // back after 26; both times it is gone 20 ticks later with no damage taken.
        for (double z : new double[]{0.5, -25}) {
            wall(-2, 2, 5, 5, (z > 0 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_());
            at(0.5, z);
            float before = hp();
            game.command("/warbands attack hook");
            game.tick(z > 0 ? 13 : 26);
            hook = all(HookProjectile.class).get(0);
            assertEquals(HookProjectile.RETURNING, hook.getMode());
            game.tick(20);
            assertTrue(hook.m_213877_());
            assertEquals(before, hp());
        }
        game.command("/warbands attack hook");
        game.tick(10);
        hook = all(HookProjectile.class).get(0);
        // Ticked by hand with zero velocity, the hook survives 120 ticks and is removed on the
        // 121st.
        hook.m_20256_(Vec3.f_82478_); // it hangs in the air: only its age ends it
        for (int i = 0; i < 120; i++) hook.m_8119_();
        assertFalse(hook.m_213877_());
        hook.m_8119_();
        assertTrue(hook.m_213877_());
    }
}
