// Stand-in for the host's Player: a living entity with held items, attack strength, item cooldowns, a raised shield and client messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

public abstract class Player extends LivingEntity {
    /** A message shown to this player: chat, or the action bar above the hotbar. */
    public record Message(Component text, boolean actionBar) {}

    /** Messages this player was shown, oldest first; the host prints and clears them. */
    public final List<Message> messages = new ArrayList<>();

    private final String name;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private int attackStrengthTicker;
    private ItemStack lastMainHand = ItemStack.f_41583_;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useTicks;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    /** Player attributes: 20 health, bare-hand attack 1 at speed 4, walking speed, Forge reach. */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(ForgeMod.ENTITY_REACH.get());
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** Creative mode (builds freely, cannot be hurt); only a player with a game mode is. */
    public boolean m_7500_() {
        return false;
    }

    /** Spectator mode (invisible ghost); only a player with a game mode is. */
    public boolean m_5833_() {
        return false;
    }

    /** Shows a message in chat, or on the action bar when {@code actionBar}. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    /** Attack strength from 0 (just swung) to 1 (fully charged); partial ticks add to the count. */
    public float m_36403_(float partialTicks) {
        return Mth.m_14036_((attackStrengthTicker + partialTicks) / attackDelay(), 0.0F, 1.0F);
    }

    /** Ticks a swing takes to recharge: 20 / attack speed. */
    private float attackDelay() {
        return (float) (20.0 / m_21133_(Attributes.f_22283_));
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** Raises the item in that hand (a shield) unless it is empty or on cooldown. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || cooldowns.m_41519_(stack.m_41720_())) return;
        useItem = stack;
        useTicks = 0;
    }

    /** The item being used (raised), or the empty stack. */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** Lowers the item in use. */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useTicks = 0;
    }

    /** A raised shield blocks once it has been up for 5 ticks (here any used item is a shield). */
    @Override
    public boolean m_21254_() {
        return !useItem.m_41619_() && useTicks >= 5;
    }

    /**
     * The attack the host runs when this player hits an entity: the held item's left-click hook
     * first (true cancels), then the hit scaled by the charge, then the item's hurtEnemy.
     */
    public void m_5706_(Entity target) {
        ItemStack stack = m_21205_();
        if (!stack.m_41619_() && stack.m_41720_().onLeftClickEntity(stack, this, target)) return;
        float charge = m_36403_(0.5F);
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + charge * charge * 0.8F);
        attackStrengthTicker = 0;
        m_6674_(InteractionHand.MAIN_HAND);
        if (damage <= 0.0F || !target.m_6469_(m_269291_().m_269075_(this), damage)) return;
        if (target instanceof LivingEntity living && !stack.m_41619_()) {
            stack.m_41720_().m_7579_(stack, living, this);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Creative and spectator players take only damage that bypasses invulnerability.
        if ((m_7500_() || m_5833_()) && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        // Mob damage on players scales with the difficulty.
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity && !(attacker instanceof Player)) {
            Difficulty d = m_9236_().m_46791_();
            if (d == Difficulty.PEACEFUL) amount = 0.0F;
            else if (d == Difficulty.EASY) amount = Math.min(amount / 2.0F + 1.0F, amount);
            else if (d == Difficulty.HARD) amount = amount * 1.5F;
            if (amount == 0.0F) return false;
        }
        if (blocksFromFront(source)) return false;
        return super.m_6469_(source, amount);
    }

    /** A raised shield stops a hit that comes from within 90 degrees of the player's facing. */
    private boolean blocksFromFront(DamageSource source) {
        if (!m_21254_() || source.m_269533_(DamageTypeTags.f_268490_)) return false;
        Vec3 from = source.m_7270_();
        if (from == null) return false;
        Vec3 to = from.m_82546_(m_20182_());
        Vec3 flat = new Vec3(to.f_82479_, 0.0, to.f_82481_);
        if (flat.m_82556_() < 1.0E-6) return false;
        return flat.m_82541_().m_82526_(Vec3.m_82498_(0.0F, m_146908_())) > 0.0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        ItemStack main = m_21205_();
        // Changing the held item restarts the charge.
        if (main != lastMainHand) {
            attackStrengthTicker = 0;
            lastMainHand = main;
        }
        attackStrengthTicker++;
        cooldowns.m_41518_();
        if (!useItem.m_41619_()) {
            // The raised item drops when it leaves the hands.
            if (useItem != m_21205_() && useItem != m_21120_(InteractionHand.OFF_HAND)) m_5810_();
            else useTicks++;
        }
    }

    /** A dead player waits to respawn: the body is not removed from the level. */
    @Override
    protected void m_6153_() {
        ++this.f_20919_;
    }
}
