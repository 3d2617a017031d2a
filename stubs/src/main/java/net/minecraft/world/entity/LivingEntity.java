// Stand-in for the host's LivingEntity: health, attributes with modifiers, effects, equipment, hurt with invulnerability ticks and armor, knockback, death and walking.
package net.minecraft.world.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final TagKey<DamageType> IS_FIRE =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "is_fire"));
    /** Ground friction (slipperiness of a plain block times air drag). */
    private static final float GROUND_FRICTION = 0.6F * 0.91F;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** The stacks whose attribute modifiers are currently applied, per slot. */
    private final Map<EquipmentSlot, ItemStack> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private float lastHurt;
    private int hurtTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private float speed;
    private float zza;
    private boolean jumping;
    private int noJumpDelay;

    /** Body yaw, and its value at the start of the tick. */
    public float f_20883_;
    public float f_20884_;
    /** Head yaw, and its value at the start of the tick. */
    public float f_20885_;
    public float f_20886_;
    /** Ticks since death. */
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) {
            supplier = (this instanceof Mob ? Mob.m_21552_() : m_21183_()).m_22265_();
        }
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
    }

    /** Attributes every living entity has. */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {}

    // ── Health ──────────────────────────────────────────────────────────────────────────────────

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(m_21233_(), health));
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    // ── Attributes ──────────────────────────────────────────────────────────────────────────────

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance inst = attributes.m_22146_(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return inst.m_22135_();
    }

    // ── Effects ─────────────────────────────────────────────────────────────────────────────────

    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    /**
     * Adds an effect, or merges it into the same effect already running (a higher level replaces
     * it, the same level keeps the longer time). Returns whether anything changed.
     */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
            return true;
        }
        if (old.m_19558_(effect)) {
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    private void tickEffects() {
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) {
            if (!e.m_19552_()) {
                activeEffects.remove(e.m_19544_());
                e.m_19544_().m_6386_(this, attributes, e.m_19564_());
            }
        }
    }

    // ── Equipment ───────────────────────────────────────────────────────────────────────────────

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** Whether a raised shield is up; only players raise one. */
    public boolean m_21254_() {
        // Always false in this stub, whereas the host's version is true while a living entity is
        // using a shield item. Because of that, no hit is ever blocked here.
        return false;
    }

    /** Swings an arm: only an animation on clients, which the stand-in does not draw. */
    public void m_6674_(InteractionHand hand) {}

    /** Applies the attribute modifiers of the items that changed slots since the last tick. */
    private void updateEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            ItemStack before = appliedEquipment.getOrDefault(slot, ItemStack.f_41583_);
            // Changes are spotted by identity here, so a stack edited in place keeps the modifiers
            // applied before, while the host compares stack contents and also posts a
            // LivingEquipmentChangeEvent.
            if (now == before) continue;
            forModifiers(slot, before, (inst, m) -> inst.m_22120_(m.m_22209_()));
            forModifiers(slot, now, (inst, m) -> {
                inst.m_22120_(m.m_22209_());
                inst.m_22125_(m);
            });
            appliedEquipment.put(slot, now);
        }
    }

    private void forModifiers(EquipmentSlot slot, ItemStack stack,
            java.util.function.BiConsumer<AttributeInstance, AttributeModifier> action) {
        if (stack.m_41619_()) return;
        Multimap<Attribute, AttributeModifier> mods = stack.m_41720_().getAttributeModifiers(slot, stack);
        mods.forEach((attribute, modifier) -> {
            AttributeInstance inst = attributes.m_22146_(attribute);
            if (inst != null) action.accept(inst, modifier);
        });
    }

    // ── Targets and sight ───────────────────────────────────────────────────────────────────────

    /** Whether this entity may attack the target: alive, not a spectator or creative player, not in peace. */
    public boolean m_6779_(LivingEntity target) {
        if (target instanceof Player p && (p.m_7500_() || m_9236_().m_46791_() == Difficulty.PEACEFUL)) return false;
        return target.m_6084_() && !target.m_5833_();
    }

    /** Whether a ray from this entity's eyes to the other's eyes meets no block. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (from.m_82554_(to) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /** The last living entity that hurt this one (forgotten after 100 ticks). */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** The tick count when m_21188_ last hurt it. */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    // ── Damage and death ────────────────────────────────────────────────────────────────────────

    /**
     * Hurts the entity: LivingAttackEvent first (canceled means no damage); for 10 ticks after a
     * hit only a bigger amount gets through, and only the difference. Armor reduces damage unless
     * the type bypasses it. The attacker's position pushes it back. Dies when health runs out.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The host also lets a raised shield block the hit before damage is applied. That never
        // happens here.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (m_5825_() && source.m_269533_(IS_FIRE)) return false;
        boolean fresh;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            hurtTime = 10;
            fresh = true;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        Vec3 from = source.m_7270_();
        if (fresh && from != null) {
            m_147240_(0.4, from.f_82479_ - m_20185_(), from.f_82481_ - m_20189_());
            f_19864_ = true;
        }
        if (m_21224_()) {
            m_5496_(m_5592_(), 1.0F, 1.0F);
            m_6667_(source);
        } else if (fresh) {
            m_5496_(m_7975_(source), 1.0F, 1.0F);
        }
        return true;
    }

    /**
     * Unlike the host, only armor lowers the damage here. There is no Resistance effect, no
     * protection enchantments and no absorption hearts, and neither LivingHurtEvent nor
     * LivingDamageEvent is posted.
     */
    private void actuallyHurt(DamageSource source, float amount) {
        if (!source.m_269533_(DamageTypeTags.f_276146_)) {
            double armor = m_21051_(Attributes.f_22284_) != null ? m_21133_(Attributes.f_22284_) : 0.0;
            double toughness = m_21051_(Attributes.f_22285_) != null ? m_21133_(Attributes.f_22285_) : 0.0;
            double effective = Math.max(armor * 0.2, Math.min(20.0, armor - amount / (2.0 + toughness / 4.0)));
            amount = (float) (amount * (1.0 - effective / 25.0));
        }
        if (amount > 0.0F) m_21153_(health - amount);
    }

    /**
     * Pushes the entity away from the direction (x, z) with the strength, less its knockback
     * resistance; a grounded entity is also lifted.
     */
    public void m_147240_(double strength, double x, double z) {
        // The host also posts Forge's LivingKnockBackEvent before pushing, so a listener can
        // change or cancel the knockback. This stub posts no such event.
        AttributeInstance resist = m_21051_(Attributes.f_22278_);
        strength *= 1.0 - (resist != null ? resist.m_22135_() : 0.0);
        double len = Math.sqrt(x * x + z * z);
        if (strength <= 0.0 || len < 1.0E-5) return;
        f_19812_ = true;
        Vec3 v = m_20184_();
        double px = x / len * strength;
        double pz = z / len * strength;
        m_20334_(v.f_82479_ / 2.0 - px, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - pz);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // The host also subtracts the Jump Boost level plus one from the fall distance before
        // this. Here every effect is ignored, so a fall of 5 blocks at multiplier 1 always deals
        // ceil(2) = 2.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** Death: LivingDeathEvent (canceled means it lives on), then the death tick takes over. */
    public void m_6667_(DamageSource source) {
        // Unlike the host, death here drops no experience and no equipment, and gives no kill
        // credit to the attacker. Only the loot from the JSON table is dropped.
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) return;
        dead = true;
        if (m_9236_() instanceof ServerLevel level) {
            dropLoot(level);
            level.m_7605_(this, (byte) 3);
        }
    }

    /**
     * Drops what the type's loot table (data/ns/loot_tables/entities/path.json) gives: per pool,
     * "rolls" picks of a weighted item entry, with "set_count" and "set_nbt" applied. Pools or
     * entries with conditions are skipped.
     */
    private void dropLoot(ServerLevel level) {
        // The host runs its full loot table system, with conditions, looting and every function.
        // This reads only the entity's own JSON file from the classpath.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(m_6095_());
        if (id == null) return;
        String file = "/data/" + id.m_135827_() + "/loot_tables/entities/" + id.m_135815_() + ".json";
        JsonObject table;
        try (InputStream in = LivingEntity.class.getResourceAsStream(file)) {
            if (in == null) return;
            table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (!table.has("pools")) return;
        for (JsonElement poolElement : table.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            if (pool.has("conditions")) continue;
            List<JsonObject> entries = new ArrayList<>();
            int total = 0;
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.has("conditions") || !"minecraft:item".equals(entry.get("type").getAsString())) continue;
                entries.add(entry);
                total += entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            }
            int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
            for (int r = 0; r < rolls && total > 0; r++) {
                int pick = f_19796_.m_188503_(total);
                for (JsonObject entry : entries) {
                    pick -= entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                    if (pick < 0) {
                        ItemStack stack = lootStack(entry);
                        if (stack != null) level.m_7967_(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack));
                        break;
                    }
                }
            }
        }
    }

    @Nullable
    private static ItemStack lootStack(JsonObject entry) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
        if (item == null) return null;
        ItemStack stack = new ItemStack(item);
        if (entry.has("functions")) {
            for (JsonElement f : entry.getAsJsonArray("functions")) {
                JsonObject fn = f.getAsJsonObject();
                String name = fn.get("function").getAsString();
                // A count given as a range object is skipped, so the stack keeps a count of 1,
                // where the host would roll a number in that range. Functions other than set_count
                // and set_nbt are ignored.
                if (name.equals("minecraft:set_count") && fn.get("count").isJsonPrimitive()) {
                    stack.m_41764_(fn.get("count").getAsInt());
                } else if (name.equals("minecraft:set_nbt")) {
                    readFlatSnbt(fn.get("tag").getAsString(), stack.m_41784_());
                }
            }
        }
        return stack;
    }

    /** Reads a flat SNBT compound such as {A:1b,B:3,C:"x",D:0.5d} into the tag. */
    private static void readFlatSnbt(String snbt, CompoundTag tag) {
        String body = snbt.trim();
        body = body.substring(1, body.length() - 1);
        for (String pair : body.split(",")) {
            int colon = pair.indexOf(':');
            if (colon < 0) continue;
            String key = pair.substring(0, colon).trim().replace("\"", "");
            String v = pair.substring(colon + 1).trim();
            char last = Character.toLowerCase(v.charAt(v.length() - 1));
            if (v.startsWith("\"")) tag.m_128359_(key, v.substring(1, v.length() - 1));
            else if (last == 'b') tag.m_128379_(key, Integer.parseInt(v.substring(0, v.length() - 1)) != 0);
            else if (last == 'd') tag.m_128347_(key, Double.parseDouble(v.substring(0, v.length() - 1)));
            else if (last == 'f') tag.m_128350_(key, Float.parseFloat(v.substring(0, v.length() - 1)));
            else tag.m_128405_(key, Integer.parseInt(v));
        }
    }

    /** Runs every tick while dead: after 20 ticks the body vanishes. */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
            if (m_9236_() instanceof ServerLevel level) level.m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_();
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    // ── Riding ──────────────────────────────────────────────────────────────────────────────────

    /** Gets off and stands where the vehicle puts its passengers down. */
    @Override
    public void m_8127_() {
        Entity old = m_20202_();
        super.m_8127_();
        if (old != null && !m_213877_()) {
            Vec3 p = old.m_7688_(this);
            m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        }
    }

    // ── Rotation and walking ────────────────────────────────────────────────────────────────────

    @Override
    public void m_5616_(float yaw) {
        f_20885_ = yaw;
    }

    @Override
    public void m_5618_(float yaw) {
        f_20883_ = yaw;
    }

    @Override
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        super.m_7678_(x, y, z, yaw, pitch);
        f_20885_ = f_20886_ = f_20883_ = f_20884_ = yaw;
    }

    /** Walking speed for the current stride (blocks per tick at full stride). */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    /** Forward stride, -1..1. */
    public void m_21564_(float forward) {
        this.zza = forward;
    }

    public void m_6862_(boolean jumping) {
        this.jumping = jumping;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        updateEquipment();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        if (m_21224_()) m_6153_();
        tickEffects();
        double x0 = m_20185_(), z0 = m_20189_();
        if (noJumpDelay > 0) noJumpDelay--;
        if (m_21224_()) {
            jumping = false;
            zza = 0.0F;
        } else if (!m_9236_().m_5776_()) {
            m_6140_();
        }
        if (jumping && m_20096_() && noJumpDelay == 0) {
            m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
            f_19812_ = true;
            noJumpDelay = 10;
        }
        jumping = false;
        travel();
        turnBody(m_20185_() - x0, m_20189_() - z0);
        // The host's version also hurts an entity crowded by more entities than the
        // maxEntityCramming game rule allows. No crowding damage exists here.
        if (!m_9236_().m_5776_() && !m_21224_()) pushEntities();
    }

    /**
     * Overlapping pushable entities are shoved apart, a little more the closer their centres;
     * riders of the same vehicle and anything carrying riders are left alone.
     */
    private void pushEntities() {
        if (f_19794_) return;
        for (Entity other : m_9236_().m_6443_(Entity.class, m_20191_(), e -> e != this && e.m_6094_() && !e.f_19794_)) {
            if (other.m_20202_() == this || m_20202_() == other
                    || (m_20202_() != null && m_20202_() == other.m_20202_())) continue;
            double dx = other.m_20185_() - m_20185_();
            double dz = other.m_20189_() - m_20189_();
            double d = Math.max(Math.abs(dx), Math.abs(dz));
            if (d < 0.01) continue;
            d = Math.sqrt(d);
            double f = Math.min(1.0, 1.0 / d) * 0.05 / d;
            if (m_6094_() && m_20197_().isEmpty()) m_5997_(-dx * f, 0.0, -dz * f);
            if (other.m_20197_().isEmpty()) other.m_5997_(dx * f, 0.0, dz * f);
        }
    }

    /** The AI step of the server tick; mobs think here. */
    protected void m_6140_() {}

    /**
     * Moves by the motion plus the stride: on the ground the stride accelerates so that full speed
     * settles at the walking speed, in the air it steers weakly; then gravity and friction.
     */
    private void travel() {
        // Unlike the host, there is no swimming, lava, climbing or elytra movement here. Only the
        // ground and air cases are handled.
        if (m_20159_()) return;
        Vec3 v = m_20184_();
        if (Math.abs(zza) > 1.0E-4) {
            double stride = Math.max(-1.0, Math.min(1.0, zza))
                    * (m_20096_() ? speed * (1.0 - GROUND_FRICTION) / GROUND_FRICTION : 0.02);
            double yaw = Math.toRadians(m_146908_());
            v = v.m_82520_(-Math.sin(yaw) * stride, 0.0, Math.cos(yaw) * stride);
        }
        float friction = m_20096_() ? GROUND_FRICTION : 0.91F;
        m_6478_(MoverType.SELF, v);
        v = m_20184_();
        m_20334_(v.f_82479_ * friction, (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * friction);
    }

    /**
     * The body follows the facing while walking (turned round when walking backwards) and never
     * strays more than 75 degrees from the head.
     */
    private void turnBody(double dx, double dz) {
        if (dx * dx + dz * dz > 0.0025) {
            float moveYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            if (Math.abs(wrap(moveYaw - m_146908_())) > 95.0F) moveYaw += 180.0F;
            f_20883_ += wrap(moveYaw - f_20883_) * 0.3F;
        }
        float diff = wrap(f_20885_ - f_20883_);
        if (diff > 75.0F) f_20883_ = f_20885_ - 75.0F;
        if (diff < -75.0F) f_20883_ = f_20885_ + 75.0F;
    }

    static float wrap(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    // ── Saving ──────────────────────────────────────────────────────────────────────────────────

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", hurtTime);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128365_("Attributes", attributes.m_22180_());
        ListTag effects = new ListTag();
        for (MobEffectInstance e : activeEffects.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Id", e.m_19544_().m_19481_());
            t.m_128405_("Amplifier", e.m_19564_());
            t.m_128405_("Duration", e.m_19557_());
            t.m_128379_("Ambient", e.m_19571_());
            t.m_128379_("ShowParticles", e.m_19572_());
            effects.add(t);
        }
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        attributes.m_22168_(tag.m_128437_("Attributes", 10));
        for (Tag t : tag.m_128437_("ActiveEffects", 10)) {
            CompoundTag e = (CompoundTag) t;
            MobEffect effect = MobEffects.byName(e.m_128461_("Id"));
            if (effect != null) {
                m_147207_(new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128451_("Amplifier"),
                        e.m_128471_("Ambient"), e.m_128471_("ShowParticles")), null);
            }
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        hurtTime = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
