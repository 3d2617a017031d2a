/*
 * Exercises the Zweihander, the plumed hat and boss loot inside a started game: it equips items,
 * spawns rivals around the player, attacks, then reads attributes, health, the level's recorded
 * sounds and particles, and tooltip text. ItemEntityMixin injectors are run by hand through
 * reflection rather than woven, and the hurt helper falls back to the item entity's own hurt when
 * an injector does not cancel. Sound and particle records persist for a whole test, so later
 * counts include earlier attacks.
 */
package com.eltanor.hochmeister;

import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.example.ExampleGame;
import com.eltanor.hochmeister.item.PlumedHatItem;
import com.eltanor.hochmeister.loot.BossLoot;
import com.eltanor.hochmeister.mixin.ItemEntityMixin;
import com.eltanor.hochmeister.registry.*;

import java.lang.reflect.Method;
import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeMod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The Zweihander, the plumed hat and the boss loot, through the player's and the level's actions. */
class ItemsTest {
    /**
     * Shared search box, -64 to 64 on each axis, for clearing and finding entities.
     */
    private static final AABB ALL = new AABB(-64, -64, -64, 64, 64, 64);
    /**
     * A locally built 0.5 by 1.975 armor stand type, used as a living entity in the cone that the
     * sweep must leave at full health.
     */
    private static final EntityType<ArmorStand> ARMOR_STAND =
            EntityType.Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20712_("armor_stand");

    private static <T extends LivingEntity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T e = type.m_20615_(level);
        // Yaw 180 and pitch 0 are fixed; the returned entity lets the test read its health
        // afterwards.
        e.m_7678_(x, y, z, 180.0F, 0.0F);
        level.m_7967_(e);
        return e;
    }

    private static void clear(ServerLevel level) {
        // Removes every living entity except server players, so each case begins with no rivals
        // left from the one before.
        level.m_6443_(LivingEntity.class, ALL, e -> !(e instanceof ServerPlayer)).forEach(e -> e.m_146870_());
    }

    private static long sweepSounds(ServerLevel level) {
        // Counts all matching sound events played so far in the level, not just those from the
        // latest attack.
        return level.playedSounds().stream().filter(s -> s.sound() == SoundEvents.f_12317_).count();
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // A null level and the default tooltip flag are passed; lines are compared as plain
        // strings.
        stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.f_256752_);
        return lines.stream().map(Component::getString).toList();
    }

    /** Runs an ItemEntityMixin injector at the head of the item entity's method, as Mixin would; null when it lets it go on. */
    private static Boolean inject(ItemEntity item, String injector, Object... args) throws Exception {
        // The anonymous subclass delegates the stack getter to the real entity, because this mixin
        // instance is not woven into it.
        ItemEntityMixin mixin = new ItemEntityMixin() {
            @Override
            public ItemStack m_32055_() {
                return item.m_32055_();
            }
        };
        // The callback is cancellable; a cancelled callback carries the injector's return value.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>(injector, true);
        List<Object> all = new ArrayList<>(List.of(args));
        // The callback goes last, after the injector's own arguments, matching the parameter order
        // of a Mixin head injector.
        all.add(cir);
        // Takes the first declared method with the given name; get throws if the injector does not
        // exist.
        Method m = Arrays.stream(ItemEntityMixin.class.getDeclaredMethods()).filter(x -> x.getName().equals(injector)).findFirst().get();
        m.setAccessible(true);
        m.invoke(mixin, all.toArray());
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    /** The item entity's hurt with the mixin applied. */
    private static boolean hurt(ItemEntity item, DamageSource source) throws Exception {
        // The amount 1.0 is passed both to the injector and to the uncancelled hurt call.
        Boolean cancelled = inject(item, "hochmeister$resistDamage", source, 1.0F);
        return cancelled != null ? cancelled : item.m_6469_(source, 1.0F);
    }

    @Test
    void zweihanderReachesFurtherAndSweepsTheConeInFront() {
        ExampleGame game = GameTest.start();
        ServerPlayer player = game.player;
        ServerLevel level = game.server.m_129783_();
        double reach = player.m_21133_(ForgeMod.ENTITY_REACH.get());
        ItemStack sword = new ItemStack(ModItems.ZWEIHANDER.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        // Twenty-five ticks give a full attack charge; the second test uses 5 for a half charge.
        game.tick(25);
        // Holding the sword adds 1.0 to reach and sets attack damage to 11.
        assertEquals(reach + 1.0, player.m_21133_(ForgeMod.ENTITY_REACH.get()));
        assertEquals(11.0, player.m_21133_(Attributes.f_22281_));

        // Facing +z: a rival in the cone, one behind, one past 55 degrees, an armor stand in the cone.
        EntityType<? extends LivingEntity> guard = ModEntities.IMPERIAL_GUARD.get();
        LivingEntity target = spawn(level, guard, 0.5, 0, 2.5);
        LivingEntity inCone = spawn(level, guard, 2.0, 0, 2.5);
        LivingEntity behind = spawn(level, guard, 0.5, 0, -1.5);
        LivingEntity wide = spawn(level, guard, 3.0, 0, 1.5);
        LivingEntity stand = spawn(level, ARMOR_STAND, -1.0, 0, 2.0);
        player.m_5706_(target);
        float max = inCone.m_21233_();
        // The struck target takes the full 11 while the rival in the cone takes half, 5.5, and is
        // pushed along +z faster than 0.5.
        assertEquals(max - 11.0F, target.m_21223_(), 1e-4);
        assertEquals(max - 5.5F, inCone.m_21223_(), 1e-4);
        assertTrue(inCone.m_20184_().f_82481_ > 0.5);
        assertEquals(max, behind.m_21223_());
        assertEquals(max, wide.m_21223_());
        assertEquals(stand.m_21233_(), stand.m_21223_());
        // One sweep plays a single sound, and the sword loses only one point of durability
        // although two rivals were hurt.
        assertEquals(1, sweepSounds(level));
        assertEquals(1, sword.m_41773_());

        // Another slot gets only the sword's modifiers.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.OFF_HAND, sword);
        game.tick(1);
        // With the sword in the off hand the reach bonus is gone, back to the baseline read before
        // equipping.
        assertEquals(reach, player.m_21133_(ForgeMod.ENTITY_REACH.get()));
        assertEquals(List.of("El mandoble del Condotieri.", "Golpe cargado, en el suelo y sin correr: barre el cono de delante."),
                tooltip(sword));
    }

    @Test
    void zweihanderSweepsOnlyAFullGroundedStandingHitAndWithinReach() {
        ExampleGame game = GameTest.start();
        ServerPlayer player = game.player;
        ServerLevel level = game.server.m_129783_();
        EntityType<? extends LivingEntity> guard = ModEntities.IMPERIAL_GUARD.get();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ZWEIHANDER.get()));
        game.tick(25);
        // Cone edge: 3.5 plus half the rival's width (0.3) from the player's feet.
        LivingEntity near = spawn(level, guard, 0.5, 0, 0.5 + 3.75);
        LivingEntity far = spawn(level, guard, -0.5, 0, 0.5 + 3.9);
        player.m_5706_(spawn(level, guard, 0.5, 0, 2.0));
        assertTrue(near.m_21223_() < near.m_21233_());
        assertEquals(far.m_21233_(), far.m_21223_());

        // No rival struck: particles, no sound.
        clear(level);
        // Clearing removes near and far; the recharge lets the next hit sweep with only the struck
        // target around.
        game.tick(25);
        int particles = level.particleCount();
        player.m_5706_(spawn(level, guard, 0.5, 0, 2.0));
        assertTrue(level.particleCount() > particles);
        // The count stays at 1 from the earlier sweep, so this sweep added particles but no sound.
        assertEquals(1, sweepSounds(level));

        // Half charged, sprinting, or in the air: no sweep.
        for (int i = 0; i < 3; i++) {
            clear(level);
            // Case 0 waits only 5 ticks for a half charge; the others wait for a full one.
            game.tick(i == 0 ? 5 : 25);
            // Sprinting is set only in case 1 and cleared again for case 2.
            player.m_6858_(i == 1);
            if (i == 2) {
                // An upward push of 0.5 and one tick leave the player off the ground for case 2.
                player.m_20334_(0.0, 0.5, 0.0);
                game.tick(1);
            }
            // Rivals are placed at the player's current height, so in the airborne case they share
            // the raised y.
            double y = player.m_20186_();
            LivingEntity rival = spawn(level, guard, 1.5, y, 2.5);
            player.m_5706_(spawn(level, guard, 0.5, y, 2.0));
            assertEquals(rival.m_21233_(), rival.m_21223_(), "case " + i);
        }
    }

    @Test
    void plumedHatIsAHelmetOfItsMaterial() {
        ExampleGame game = GameTest.start();
        ItemStack hat = new ItemStack(ModItems.PLUMED_HAT.get());
        double armor = game.player.m_21133_(Attributes.f_22284_);
        game.player.m_8061_(EquipmentSlot.HEAD, hat);
        game.tick(1);
        // The hat adds 1.0 armor in the head slot; durability is 260, and the material's repair
        // ingredient accepts the tested item.
        assertEquals(armor + 1.0, game.player.m_21133_(Attributes.f_22284_));
        assertEquals(260, hat.m_41720_().m_41462_());
        assertTrue(PlumedHatItem.MATERIAL.m_6230_().test(new ItemStack(Items.f_42402_)));
        assertEquals(List.of("El penacho del Hochmeister."), tooltip(hat));
    }

    @Test
    void bossLootDropsFlaggedAndResistsTheTaggedDamage() throws Exception {
        ExampleGame game = GameTest.start();
        ServerLevel level = game.server.m_129783_();
        DamageSources sources = game.player.m_269291_();
        game.command("/summon imperial-pillaguers-hochmeister:condotieri 0.5 0 10.5");
        CondotieriEntity boss = level.m_6443_(CondotieriEntity.class, ALL, e -> true).get(0);
        // A huge generic_kill hit kills the summoned Condotieri, and its Zweihander drop is then
        // looked up in the box.
        boss.m_6469_(sources.ofType("generic_kill", null, null), 100000.0F);
        ItemEntity drop = level.m_6443_(ItemEntity.class, ALL,
                e -> e.m_32055_().m_41720_() == ModItems.ZWEIHANDER.get()).get(0);
        assertTrue(BossLoot.isProtected(drop.m_32055_()));

        // Every type of the tag is resisted, other damage goes through; fire immune.
        for (String type : List.of("in_fire", "on_fire", "lava", "explosion", "player_explosion", "lightning_bolt", "cactus")) {
            // Every listed tagged type must be refused by the injector; the type name serves as
            // the failure message.
            assertFalse(hurt(drop, sources.ofType(type, null, null)), type);
        }
        assertEquals(Boolean.TRUE, inject(drop, "hochmeister$fireImmune"));
        // Fall damage is outside the tag, so the injector lets the entity's own hurt proceed and
        // report true.
        assertTrue(hurt(drop, sources.ofType("fall", null, null)));
        // A stack without the flag (or with it false) resists nothing.
        ItemStack plain = new ItemStack(ModItems.ZWEIHANDER.get());
        ItemEntity plainDrop = new ItemEntity(level, 0.5, 0, 0.5, plain);
        level.m_7967_(plainDrop);
        // An unflagged stack lets lava through, and the fire-immunity injector does not cancel.
        assertTrue(hurt(plainDrop, sources.ofType("lava", null, null)));
        assertEquals(null, inject(plainDrop, "hochmeister$fireImmune"));
        // The flag written as false still resists nothing, so its presence alone does not protect
        // the stack.
        plain.m_41784_().m_128379_(BossLoot.NBT_KEY, false);
        assertFalse(BossLoot.resists(plain, sources.ofType("lava", null, null)));
    }
}
