package com.eltanor.hochmeister;

import com.eltanor.hochmeister.block.ImperialAltarBlockEntity;
import com.eltanor.hochmeister.cinematic.ArenaProtection;
import com.eltanor.hochmeister.cinematic.CinematicManager;
import com.eltanor.hochmeister.client.CameraShake;
import com.eltanor.hochmeister.client.cinematic.CinematicCamera;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.BossState;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.ImperialGuardEntity;
import com.eltanor.hochmeister.example.ExampleGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Hochmeister fight (job 5), from the altar or /summon, with the host acting through the stand-in. */
class HochmeisterFightTest {
    /** The altar at (0, 0, 8) faces north: the door's centre is 37 blocks that way, the arena's 18. */
    private static final BlockPos ALTAR = new BlockPos(0, 0, 8);
    private static final BlockPos DOOR = new BlockPos(0, 0, -29);
    private static final BlockPos ARENA = new BlockPos(0, 0, -10);

    private ExampleGame game;
    private ServerLevel level;

    @AfterEach
    void restoreConfig() {
        HochmeisterConfig.load();
    }

    private ExampleGame start() {
        game = GameTest.start();
        level = game.server.m_129783_();
        tough(game.player);
        return game;
    }

    private static void tough(LivingEntity e) {
        e.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        e.m_21153_(1000.0F);
    }

    private ServerPlayer join(String name, double x, double z) {
        ServerPlayer p = new ServerPlayer(game.server, level, name);
        p.m_7678_(x, 0, z, 0, 0);
        game.server.addPlayer(p);
        tough(p);
        return p;
    }

    private HochmeisterEntity boss() {
        List<HochmeisterEntity> all = level.m_6443_(HochmeisterEntity.class, new AABB(-99, -9, -99, 99, 9, 99), e -> true);
        return all.isEmpty() ? null : all.get(0);
    }

    /** A fresh game: the altar summons a dormant boss; without the channel the fallback wakes it. */
    private HochmeisterEntity altarBoss(boolean channel) {
        start();
        if (!channel) game.player.f_8906_.f_9742_.remoteChannels.clear();
        game.command("/setblock 0 0 8 imperial-pillaguers-hochmeister:imperial_altar");
        for (int i = 0; i < 20 && boss() == null; i++) game.tick(1);
        return boss();
    }

    /** A fresh game: /summon at (x, 0, 0.5), the player at the origin, past the SPAWN sequence. */
    private HochmeisterEntity summoned(double x) {
        start();
        game.command("/summon imperial-pillaguers-hochmeister:hochmeister " + x + " 0 0.5");
        game.tick(51);
        return boss();
    }

    private void wall(int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) for (int y = 0; y < 4; y++)
            game.command("/setblock " + x + " " + y + " " + z + " stone");
    }

    /** Ticks until the boss is in {@code state} (at most {@code max} ticks); the ticks it took. */
    private int until(HochmeisterEntity boss, BossState state, int max) {
        int t = 0;
        while (boss.getState() != state) {
            game.tick(1);
            assertTrue(++t <= max, "no " + state + ", still " + boss.getState());
        }
        return t;
    }

    private List<ImperialGuardEntity> guards() {
        return level.m_6443_(ImperialGuardEntity.class, new AABB(-99, -9, -99, 99, 9, 99), e -> true);
    }

    private boolean bars(BlockPos pos) {
        return level.m_8055_(pos).m_60713_(Blocks.f_50183_);
    }

    @Test
    void theCinematicRevealsTheDormantBossWhichSealsTheCathedralAndFights() {
        HochmeisterEntity boss = altarBoss(true);
        int t = 0;
        while (!CinematicManager.isWatching(game.player)) {
            game.tick(1);
            assertTrue(++t < 20);
        }
        // The Start payload reached the client through the loopback; the cinematic sealed the cathedral.
        assertTrue(CinematicCamera.isActive());
        assertTrue(boss.isDormant() && boss.hasSeenCinematic(game.player));
        assertTrue(bars(DOOR) && ArenaProtection.isProtected(level, ARENA));
        assertTrue(game.drain().contains("[jefe] Hochmeister: hidden"));
        // Dormant: no damage, no target, no step.
        Vec3 at = boss.m_20182_();
        assertFalse(boss.m_6469_(game.player.m_269291_().m_269075_(game.player), 50.0F));
        int reveal = 0;
        while (boss.isDormant()) {
            game.tick(1);
            reveal++;
            assertNull(boss.m_5448_());
        }
        assertEquals(at, boss.m_20182_());
        assertEquals(1000.0F, game.player.m_21223_());
        // The reveal comes at cinematicRevealAt (0.7) of the 200-tick cinematic.
        assertEquals(140, reveal, 2);
        assertEquals(BossState.SPAWN, boss.getState());
        // SPAWN: shown on the bar, immune, a lightning bolt; the roar shakes the camera.
        game.tick(2);
        assertTrue(game.drain().contains("[jefe] Hochmeister: shown, 100%, WHITE"));
        assertFalse(boss.m_6469_(game.player.m_269291_().m_269075_(game.player), 50.0F));
        assertTrue(level.allEntities().stream().anyMatch(e -> e instanceof LightningBolt));
        float shake = 0.0F;
        for (int i = 0; i < 50; i++) {
            game.tick(1);
            shake = Math.max(shake, CameraShake.currentStrength());
        }
        assertTrue(shake > 0.0F);
        // While the player watches it does not fight; the client's Finished ends the session.
        assertFalse(boss.isStorming());
        while (CinematicManager.isWatching(game.player)) {
            game.tick(1);
            assertNull(boss.m_5448_());
        }
        game.tick(100);
        // Once per player: still in the zone, no second cinematic. The fight: target, storm, damage.
        assertFalse(CinematicCamera.isActive() || CinematicManager.isWatching(game.player));
        assertSame(game.player, boss.m_5448_());
        assertTrue(boss.isStorming());
        assertTrue(game.player.m_21223_() < 1000.0F);
    }

    @Test
    void aClientWithoutTheChannelGetsNoCinematicAndTheFallbackWakesTheBoss() {
        HochmeisterEntity boss = altarBoss(false);
        assertTrue(boss.isDormant());
        assertFalse(bars(DOOR));
        int t = 0;
        while (boss.isDormant()) {
            assertNull(boss.m_5448_());
            game.tick(1);
            assertTrue(++t <= 20);
        }
        assertFalse(CinematicManager.isWatching(game.player) || CinematicCamera.isActive());
        assertEquals(BossState.SPAWN, boss.getState());
        assertTrue(bars(DOOR) && ArenaProtection.isProtected(level, ARENA));
        // The roar's camera shake is not sent to a client without the channel.
        for (int i = 0; i < 50; i++) {
            game.tick(1);
            assertEquals(0.0F, CameraShake.currentStrength());
        }
    }

    @Test
    void sabreCombosHitInsideTheArcAndKnockBack() {
        HochmeisterEntity boss = summoned(3.5);
        HochmeisterConfig.get().globalCooldown = 100000;
        // Without knockback resistance the first hit throws the player out of reach.
        game.command("/hochmeister state sabre_2");
        until(boss, BossState.IDLE, 50);
        assertEquals(990.0F, game.player.m_21223_());
        assertTrue(game.player.m_20185_() < -2.0, "knockback " + game.player.m_20182_());
        // Held in place, every hit of the combo lands; the third deals 1.25x. The player behind, in reach
        // but farther than the held one (never the nearest pick), is spared.
        ServerPlayer behind = join("Behind", 7.0, 0.5);
        game.player.m_21051_(Attributes.f_22278_).m_22100_(1.0);
        for (String combo : new String[] {"sabre_2", "sabre_3"}) {
            tough(game.player);
            game.player.m_6021_(0.5, 0, 0.5);
            boss.m_6021_(3.5, 0, 0.5);
            game.command("/hochmeister state " + combo);
            until(boss, BossState.IDLE, 60);
            assertEquals(combo.equals("sabre_2") ? 980.0F : 967.5F, game.player.m_21223_(), combo);
        }
        assertEquals(1000.0F, behind.m_21223_());
    }

    @Test
    void slamHitsWithinItsRadiusWithFalloff() {
        HochmeisterEntity boss = summoned(3.5);
        HochmeisterConfig.get().globalCooldown = 100000;
        ServerPlayer far = join("Far", 3.5, 7.5);
        game.command("/hochmeister state slam");
        game.tick(20);
        double d = game.player.m_20182_().m_82546_(boss.m_20182_()).m_165924_();
        game.tick(5);
        // 12 damage at the centre falling to half at slamRadius 6.5; beyond it nothing.
        assertEquals(12.0 * (1.0 - 0.5 * d / 6.5), 1000.0F - game.player.m_21223_(), 0.01);
        assertTrue(game.player.m_20184_().f_82479_ < 0.0);
        assertEquals(1000.0F, far.m_21223_());
    }

    @Test
    void summonsOwnedGuardsUpToTheCapAndNoneWhileTheyLive() {
        HochmeisterConfig cfg = HochmeisterConfig.get();
        cfg.summonCooldown = 0;
        cfg.summonMin = 4;
        cfg.summonMax = 4;
        cfg.maxGuardsAlive = 3;
        cfg.arenaReleaseTicks = 1000000;
        HochmeisterEntity boss = altarBoss(false);
        // Within sabre reach, yet the summon comes first: 3 guards (the cap), owned, on the player.
        game.player.m_6021_(0.5, 0, 6.5);
        until(boss, BossState.IDLE, 80);
        List<BossState> started = new ArrayList<>();
        boolean appeared = false;
        for (int i = 0; i < 300; i++) {
            BossState before = boss.getState();
            game.tick(1);
            if (boss.getState() != before && boss.getState().isAttack()) started.add(boss.getState());
            // On the tick they appear; later the boss's blows may throw the player past their follow range.
            if (!appeared && !guards().isEmpty()) {
                appeared = true;
                for (ImperialGuardEntity g : guards()) assertSame(game.player, g.m_5448_());
            }
        }
        assertEquals(BossState.SUMMON, started.get(0));
        assertEquals(1, started.stream().filter(s -> s == BossState.SUMMON).count(), started.toString());
        assertEquals(3, guards().size());
        for (ImperialGuardEntity g : guards()) {
            assertEquals(boss.m_20148_(), g.getOwnerId());
            g.m_146870_();
        }
        // Once they are gone it summons again.
        until(boss, BossState.SUMMON, 300);
    }

    @Test
    void grabHoldsAndThrowsAtTheNearestWallAndThreeMissesExpose() {
        HochmeisterEntity boss = summoned(8.5);
        HochmeisterConfig.get().globalCooldown = 100000;
        wall(-3, 5, -6, -6);
        game.command("/hochmeister state grab_windup");
        until(boss, BossState.GRAB_HOLD, 40);
        assertSame(boss, game.player.m_20202_());
        assertEquals(996.0F, game.player.m_21223_());
        until(boss, BossState.IDLE, 40);
        game.tick(20);
        // Thrown sideways at the wall (not forward): wall damage and the stun.
        assertEquals(986.0F, game.player.m_21223_());
        assertTrue(game.player.m_20189_() < -4.0, "thrown to " + game.player.m_20182_());
        assertTrue(game.player.m_21023_(MobEffects.f_19597_));

        // A wall between them: every dash misses; the third miss leaves it EXPOSED.
        boss = summoned(8.5);
        wall(4, 4, -3, 3);
        game.command("/hochmeister state grab_windup");
        int dashes = 0;
        for (int i = 0; i < 80 && !boss.isExposed(); i++) {
            BossState before = boss.getState();
            game.tick(1);
            if (before != BossState.GRAB_DASH && boss.getState() == BossState.GRAB_DASH) dashes++;
        }
        assertTrue(boss.isExposed());
        assertEquals(3, dashes);
        // Exposed, 10 damage hurts as much as 15 does once it recovers (exposedDamageMultiplier 1.5).
        float health = boss.m_21223_();
        boss.m_6469_(game.player.m_269291_().m_269075_(game.player), 10.0F);
        float exposedLoss = health - boss.m_21223_();
        until(boss, BossState.IDLE, 90);
        boss.f_19802_ = 0;
        health = boss.m_21223_();
        boss.m_6469_(game.player.m_269291_().m_269075_(game.player), 15.0F);
        assertEquals(health - boss.m_21223_(), exposedLoss, 0.001F);
        assertTrue(exposedLoss > 0.0F);
    }

    /** One cross at the player; {@code other} is put at the offset from the locked centre. Losses of both. */
    private float[] cross(HochmeisterEntity boss, ServerPlayer other, double dx, double dz) {
        tough(game.player);
        tough(other);
        boss.m_6021_(10.5, 0, 0.5);
        game.player.m_6021_(0.5, 0, 0.5);
        game.command("/hochmeister state cross");
        game.tick(15);
        Vec3 c = boss.m_20182_();
        other.m_6021_(c.f_82479_ + dx, 0, c.f_82481_ + dz);
        game.tick(60);
        return new float[] {1000.0F - game.player.m_21223_(), 1000.0F - other.m_21223_()};
    }

    @Test
    void crossStrikesInsideItsArmsOnlyWithTheSameHitOnEveryDifficulty() {
        HochmeisterEntity boss = summoned(10.5);
        ServerPlayer other = join("Other", 30.5, 30.5);
        // On its long arm (the player) and its cross arm: the configured 36.5.
        float[] loss = cross(boss, other, 0.0, 8.0);
        assertEquals(36.5F, loss[0], 0.01F);
        assertEquals(36.5F, loss[1], 0.01F);
        // Between the arms nothing; the player takes 36.5 on Easy and Hard too (pre-scaled).
        for (Difficulty d : new Difficulty[] {Difficulty.EASY, Difficulty.HARD}) {
            level.setDifficulty(d);
            loss = cross(boss, other, 5.0, 5.0);
            assertEquals(36.5F, loss[0], 0.01F, d.toString());
            assertEquals(0.0F, loss[1], d.toString());
        }
    }

    @Test
    void phasesFollowTheHealthThresholds() {
        HochmeisterEntity boss = summoned(20.5);
        game.player.m_143403_(GameType.CREATIVE);
        game.drain();
        // Thresholds 0.60 and 0.30, each entering the next phase exactly at it: speed x1.2 / x1.4, bar yellow / red, the sky darkened in phase 3.
        Object[][] steps = {
            {"0.61", 1, 1.0, null}, {"0.6", 2, 1.2, "colour YELLOW"}, {"0.31", 2, 1.2, null},
            {"0.3", 3, 1.4, "colour RED"}, {"1", 1, 1.0, "no longer darkens the sky"}};
        for (Object[] s : steps) {
            game.command("/hochmeister health " + s[0]);
            game.tick(1);
            List<String> seen = game.drain();
            assertEquals(s[1], boss.getPhase(), (String) s[0]);
            assertEquals(0.27 * (double) s[2], boss.m_21133_(Attributes.f_22279_), 1e-6);
            if (s[3] != null) assertTrue(seen.contains("[jefe] Hochmeister: " + s[3]), seen.toString());
            assertEquals(s[1].equals(3), seen.contains("[jefe] Hochmeister: darkens the sky"), seen.toString());
        }
    }

    /** The first attack a boss that cannot walk starts, the player {@code distance} away, at health {@code fraction}. */
    private BossState firstAttack(double distance, String fraction) {
        HochmeisterConfig.get().movementSpeed = 0.0;
        start();
        game.command("/summon imperial-pillaguers-hochmeister:hochmeister " + (0.5 + distance) + " 0 0.5");
        game.command("/hochmeister health " + fraction);
        HochmeisterEntity boss = boss();
        int t = 0;
        while (!boss.getState().isAttack()) {
            game.tick(1);
            assertTrue(++t <= 200);
        }
        return boss.getState();
    }

    @Test
    void attacksGoByPriority() {
        // Close: the sabre in phase 1, the slam before it from phase 2.
        assertEquals(BossState.SABRE_2, firstAttack(2.0, "1"));
        assertEquals(BossState.SLAM, firstAttack(2.0, "0.5"));
        // At 8 blocks the cross and the grab come ready together: the cross goes first.
        assertEquals(BossState.CROSS, firstAttack(8.0, "1"));
    }

    @Test
    void goesHomeWithoutATargetAfterTheDelay() {
        HochmeisterEntity boss = summoned(0.5);
        HochmeisterConfig.get().globalCooldown = 100000;
        // Far from home with a target; the target turns creative and is dropped.
        boss.m_6021_(60.5, 0, 0.5);
        game.player.m_6021_(62.5, 0, 0.5);
        for (int t = 0; t < 100 && boss.m_5448_() == null; t++) game.tick(1);
        assertSame(game.player, boss.m_5448_());
        game.player.m_143403_(GameType.CREATIVE);
        // A sabre combo started on the target plays out first: the no-target count runs in IDLE only.
        until(boss, BossState.IDLE, 60);
        game.tick(95);
        assertTrue(boss.m_20185_() > 50.0);
        // Past returnHomeTeleportDistance (48) it teleports home; nearer it walks.
        game.tick(10);
        assertEquals(0.5, boss.m_20185_(), 0.01);
        boss.m_6021_(20.5, 0, 0.5);
        game.tick(2);
        assertTrue(boss.m_20185_() > 15.0);
        game.tick(120);
        assertTrue(boss.m_20185_() < 3.5, "at " + boss.m_20182_());
    }

    @Test
    void theEmptyCathedralResetsTheEncounter() {
        HochmeisterEntity boss = altarBoss(false);
        game.tick(20);
        game.command("/hochmeister state summon");
        game.tick(25);
        assertEquals(1, guards().size());
        // A creative player inside does not count; the survival one walks 52 blocks from the altar.
        join("Builder", 0.5, 0.5).m_143403_(GameType.CREATIVE);
        game.player.m_6021_(0.5, 0, 60.5);
        game.tick(40);
        assertFalse(boss.m_213877_());
        game.tick(40);
        // After arenaReleaseTicks: door open, guards gone, altar re-armed, boss removed.
        assertTrue(boss.m_213877_());
        assertFalse(bars(DOOR) || ArenaProtection.isProtected(level, ARENA));
        assertTrue(guards().isEmpty());
        assertFalse(((ImperialAltarBlockEntity) level.m_7702_(ALTAR)).hasSpawned());

        // With another survival player inside, a death is no reset; the last one logging out is.
        boss = altarBoss(false);
        ServerPlayer other = join("Other", 0.5, 2.5);
        game.tick(20);
        game.player.m_6469_(game.player.m_269291_().m_269264_(), 5000.0F);
        assertFalse(boss.m_213877_());
        assertTrue(bars(DOOR));
        game.server.removePlayer(other);
        assertTrue(boss.m_213877_());
        assertFalse(bars(DOOR));
    }

    @Test
    void deathRunsSixtyTicksAndReleasesOnlyTheBarsItPlaced() {
        start();
        // A block already in the doorway stays; the lintel and the other air spots get bars.
        game.command("/setblock 1 1 -29 stone");
        game.command("/setblock 0 0 8 imperial-pillaguers-hochmeister:imperial_altar");
        game.player.f_8906_.f_9742_.remoteChannels.clear();
        game.tick(60);
        HochmeisterEntity boss = boss();
        assertTrue(bars(DOOR.m_6630_(3)) && !bars(DOOR.m_6630_(4)) && !bars(DOOR.m_6630_(-1)));
        for (int x = -1; x <= 1; x++) for (int y = 0; y <= 2; y++)
            assertEquals(x != 1 || y != 1, bars(new BlockPos(x, y, -29)), x + " " + y);
        assertFalse(bars(DOOR.m_7918_(2, 0, 0)));
        game.command("/setblock -1 0 -29 stone");
        game.tick(20);
        assertTrue(boss.m_6469_(game.player.m_269291_().m_269075_(game.player), 100000.0F));
        assertEquals(BossState.DEATH, boss.getState());
        // Released on death: its bars removed, the stone blocks and floor kept.
        for (int x = -1; x <= 1; x++) for (int y = 0; y <= 3; y++) assertFalse(bars(new BlockPos(x, y, -29)));
        assertTrue(level.m_8055_(new BlockPos(1, 1, -29)).m_60713_(Blocks.f_50069_));
        assertTrue(level.m_8055_(new BlockPos(-1, 0, -29)).m_60713_(Blocks.f_50069_));
        assertTrue(level.m_8055_(DOOR.m_7495_()).m_60713_(Blocks.f_50069_));
        assertFalse(ArenaProtection.isProtected(level, ARENA));
        game.tick(59);
        assertFalse(boss.m_213877_());
        game.tick(1);
        assertTrue(boss.m_213877_());
    }
}
