/*
 * Adds a two-handed sword with fixed tier stats, one extra block of reach in the main hand, and a
 * sweep on strong hits. The sweep needs two calls in order: onLeftClickEntity stores the player's
 * charge on the server in a shared weak map, then m_7579_ reads and clears it. Only a charge above
 * 0.9F, with the m_20096_ and m_20142_ checks passing, damages and knocks back nearby foes inside
 * a 55-degree cone. Tooltips add a gold description and a gray sweep line.
 */
package com.eltanor.hochmeister.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.eltanor.hochmeister.HochmeisterMod;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.Nullable;

/**
 * Two-handed sword with extra reach ({@link ForgeMod#ENTITY_REACH}) and a sweeping strike that
 * a fully charged hit on the ground releases against the foes in front of the wielder.
 */
public class ZweihanderItem extends SwordItem {

    /**
     * Anonymous tier whose methods all return constants, shared by every instance through the
     * constructor.
     */
    public static final Tier TIER = new Tier() {
        @Override
        public int m_6609_() {
            return 2600;
        }

        @Override
        public float m_6624_() {
            return 8.0F;
        }

        @Override
        public float m_6631_() {
            return 4.0F;
        }

        @Override
        public int m_6604_() {
            return 4;
        }

        @Override
        public int m_6601_() {
            return 18;
        }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(Items.f_42417_);
        }
    };

    /**
     * A fixed UUID gives the reach modifier the same identity on every build and every equip.
     */
    private static final UUID REACH_ID = UUID.fromString("8e2a6f2c-5d3b-4f7e-9a1c-2b7d4e9f0a13");

    /** Charge (attack strength at the click) of each wielder, read on the follow-up hit. */
    private static final Map<Player, Float> CHARGE = new WeakHashMap<>();

    /** Lazily-built main-hand attribute map. */
    @Nullable
    private Multimap<Attribute, AttributeModifier> mainHandModifiers;

    public ZweihanderItem(Item.Properties properties) {
        super(TIER, 6, -3.0F, properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Other slots get the parent's map unchanged, so the reach bonus exists only in the main
        // hand.
        if (slot != EquipmentSlot.MAINHAND) {
            return super.getAttributeModifiers(slot, stack);
        }
        // The map does not depend on the stack, so it is built on the first main-hand request and
        // reused afterwards.
        if (mainHandModifiers == null) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            // Copying the parent's main-hand modifiers first keeps them, with reach added
            // alongside rather than in their place.
            builder.putAll(super.m_7167_(EquipmentSlot.MAINHAND));
            // One extra block of reach.
            builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(REACH_ID,
                    HochmeisterMod.id("zweihander_reach").toString(), 1.0, AttributeModifier.Operation.ADDITION));
            mainHandModifiers = builder.build();
        }
        return mainHandModifiers;
    }

    /**
     * Records the wielder's attack strength on the server so the following hit can tell a fully
     * charged swing apart.
     */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // The map is filled only on the logical server, where m_7579_'s ServerLevel branch reads
        // it.
        if (!player.m_9236_().m_5776_()) {
            CHARGE.put(player, player.m_36403_(0.5F));
        }
        // Returning false lets the normal attack go on, which is what later reaches m_7579_.
        return false;
    }

    /**
     * A fully charged hit, on the ground and not sprinting, also damages and knocks back the other
     * living entities in a cone in front of the wielder.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity wielder) {
        if (wielder instanceof Player player && player.m_9236_() instanceof ServerLevel level) {
            // A hit with no recorded click defaults to 0.0F and never sweeps; removing the entry
            // at once means one click powers at most one sweep.
            float charge = CHARGE.getOrDefault(player, 0.0F);
            CHARGE.remove(player);
            // The bar is strict: a charge of exactly 0.9F does not sweep, while 0.95F does if both
            // player checks pass.
            if (charge > 0.9F && player.m_20096_() && !player.m_20142_()) {
                Vec3 look = Vec3.m_82498_(0.0F, player.m_146908_());
                // Example: if m_43299_() returns 9.0, each rival takes (9 + 1) * 0.5 = 5.0.
                float damage = (float) (m_43299_() + 1.0) * 0.5F;
                int struck = 0;
                // A coarse pass: the box widens 3.5 blocks on each horizontal side and 1
                // vertically, and the filter drops the wielder, the main target already hit, armor
                // stands, and entities failing m_6084_ or matched by m_7307_.
                List<LivingEntity> rivals = level.m_6443_(LivingEntity.class,
                        player.m_20191_().m_82377_(3.5D, 1.0D, 3.5D),
                        other -> other != player && other != target && other.m_6084_() && !player.m_7307_(other)
                                && !(other instanceof ArmorStand));
                for (LivingEntity rival : rivals) {
                    Vec3 to = rival.m_20182_().m_82546_(player.m_20182_());
                    Vec3 level2d = new Vec3(to.f_82479_, 0.0D, to.f_82481_);
                    // Height is dropped, so only horizontal range and angle count: a rival is kept
                    // within 3.5 plus half its m_20205_, with a dot product against look of at
                    // least cos 55°, about 0.574. Example: a rival 2 ahead and 2 aside sits at
                    // 45°, dot about 0.707, and is struck. Offsets of 0.1 blocks or less skip the
                    // angle test, since normalizing a near-zero vector gives no usable direction.
                    if (level2d.m_82553_() > 3.5D + rival.m_20205_() * 0.5D
                            || (level2d.m_82556_() > 0.01D
                            && level2d.m_82541_().m_82526_(look) < Math.cos(Math.toRadians(55.0D)))) {
                        continue;
                    }
                    // Knockback and the count follow only when m_6469_ returns true, so rivals
                    // that refuse the damage are neither pushed nor counted.
                    if (rival.m_6469_(player.m_269291_().m_269075_(player), damage)) {
                        // The push direction comes from the wielder's m_146908_ turned from
                        // degrees to radians, not from where the rival stands.
                        rival.m_147240_(0.5D, Mth.m_14031_(player.m_146908_() * ((float) Math.PI / 180F)),
                                -Mth.m_14089_(player.m_146908_() * ((float) Math.PI / 180F)));
                        struck++;
                    }
                }
                // The particle point is 1.6 blocks along look at 0.55 of the wielder's m_20206_;
                // particles appear on every qualifying swing, even if nothing is struck.
                Vec3 arc = player.m_20182_().m_82549_(look.m_82490_(1.6D)).m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D);
                level.m_8767_(ParticleTypes.f_123766_, arc.f_82479_, arc.f_82480_, arc.f_82481_, 3, 0.8D, 0.1D, 0.8D, 0.0D);
                // The sound plays only when at least one rival took damage.
                if (struck > 0) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 0.6F);
                }
            }
        }
        // The parent's result is returned on every path, so the main target is handled as for any
        // sword.
        return super.m_7579_(stack, target, wielder);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // Both lines are added for every stack, ignoring level and flag.
        tooltip.add(Component.m_237115_("item.imperial-pillaguers-hochmeister.zweihander.desc")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("item.imperial-pillaguers-hochmeister.zweihander.sweep")
                .m_130940_(ChatFormatting.GRAY));
    }
}
