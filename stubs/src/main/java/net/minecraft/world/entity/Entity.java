// Stand-in for the host's Entity: id, UUID, position, rotation, motion with collision against blocks, riding, synced data and NBT.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static final double EPS = 1.0E-7;

    /** Why an entity left the level. */
    public enum RemovalReason {
        KILLED,
        DISCARDED
    }

    /** Places a passenger: sets its position. */
    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    /** Ticks lived. */
    public int f_19797_;
    /** Ticks of protection left after a hit. */
    public int f_19802_;
    /** Motion was changed from outside (a jump or a push). */
    public boolean f_19812_;
    /** Rotation at the start of the tick (for interpolation). */
    public float f_19859_;
    public float f_19860_;
    /** The last move was stopped by a block sideways. */
    public boolean f_19862_;
    /** Motion changed on the server and must be sent to clients. */
    public boolean f_19864_;
    /** Moves through blocks. */
    public boolean f_19794_;

    private double x, y, z, xo, yo, zo;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround;
    private float fallDistance;
    private float maxUpStep = 0.6F;
    private final EntityDimensions dimensions;
    private final float eyeHeight;
    private AABB bb;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    private boolean sprinting;
    private boolean invulnerable;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.eyeHeight = m_6431_(Pose.STANDING, dimensions);
        setPosRaw(0.0, 0.0, 0.0);
    }

    /** Declares the entity's synced values. */
    protected void m_8097_() {}

    /** Writes the subclass's own saved fields. */
    protected void m_7380_(CompoundTag tag) {}

    /** Reads the subclass's own saved fields. */
    protected void m_7378_(CompoundTag tag) {}

    /** Called whenever a synced value changes. */
    public void m_7350_(EntityDataAccessor<?> key) {}

    // ── Identity ────────────────────────────────────────────────────────────────────────────────

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    /** The custom name, or the type's translated name. */
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type.m_20675_());
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** Whether fire and lava leave it unharmed. */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** Allies never fight each other; the stand-in has no teams. */
    public boolean m_7307_(Entity other) {
        return false;
    }

    /** Whether other entities push it. */
    public boolean m_6094_() {
        return false;
    }

    /** Whether a player's aim or a projectile can hit it. */
    public boolean m_6087_() {
        return false;
    }

    /** Whether this source leaves it unharmed: removed, or invulnerable unless the source bypasses that. */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    /** A plain entity cannot be hurt. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** Whether a client this far away (squared) would draw it. */
    public boolean m_6783_(double distanceSqr) {
        double size = Math.max(bb.maxX - bb.minX, Math.max(bb.maxY - bb.minY, bb.maxZ - bb.minZ)) * 64.0;
        return distanceSqr < size * size;
    }

    /** A player's client starts showing this entity. */
    public void m_6457_(ServerPlayer player) {}

    /** A player's client stops showing this entity. */
    public void m_6452_(ServerPlayer player) {}

    /** Plays a sound at the entity (recorded by the level). */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (sound != null) {
            level.m_6263_(null, x, y, z, sound, soundSource(), volume, pitch);
        }
    }

    private SoundSource soundSource() {
        if (this instanceof Player) return SoundSource.PLAYERS;
        return type.m_20674_() == MobCategory.MONSTER ? SoundSource.HOSTILE : SoundSource.NEUTRAL;
    }

    // ── Tick ────────────────────────────────────────────────────────────────────────────────────

    public void m_8119_() {
        setOldPosAndRot();
        if (f_19802_ > 0) f_19802_--;
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
        f_19797_++;
    }

    /** Keeps this tick's position and rotation as the last tick's, for interpolation. */
    protected void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** Host: one tick of a passenger, run after its vehicle's tick; then the vehicle places it. */
    public void m_6083_() {
        deltaMovement = Vec3.f_82478_;
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    // ── Removal ─────────────────────────────────────────────────────────────────────────────────

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        m_20153_();
        m_8127_();
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    // ── Position and rotation ───────────────────────────────────────────────────────────────────

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** Position interpolated between the last tick and this one. */
    public Vec3 m_20318_(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight, z);
    }

    /** Eye height for a pose, by default 85% of the height. */
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    private void setPosRaw(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double w = dimensions.f_20377_ / 2.0;
        this.bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    public void m_6034_(double x, double y, double z) {
        setPosRaw(x, y, z);
    }

    /** Places the entity with a rotation, as if it had always been there (no interpolation). */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        setPosRaw(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        m_146922_(yaw);
        m_146926_(pitch);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** Places the entity, keeping its rotation. */
    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** Teleports the entity; its passengers come along. */
    public void m_6021_(double x, double y, double z) {
        m_6027_(x, y, z);
        for (Entity p : passengers) m_7332_(p);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        if (Float.isFinite(yaw)) yRot = yaw;
    }

    public void m_146926_(float pitch) {
        if (Float.isFinite(pitch)) xRot = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    public void m_5616_(float yaw) {}

    public void m_5618_(float yaw) {}

    /** The horizontal direction the entity faces. */
    public Direction m_6350_() {
        int i = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return switch (i) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 p) {
        return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // ── Motion and collision ────────────────────────────────────────────────────────────────────

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    /** Adds to the motion. */
    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = deltaMovement.m_82520_(x, y, z);
        this.f_19812_ = true;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_183634_() {
        fallDistance = 0.0F;
    }

    public void m_274367_(float step) {
        maxUpStep = step;
    }

    /** Fall damage on landing; a plain entity takes none. */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Moves by the offset, stopped by every block with a collision shape (as a full cube). Steps up
     * ledges up to the step height when on the ground, sets the ground and side-collision flags,
     * zeroes the blocked motion components and deals fall damage on landing.
     */
    public void m_6478_(MoverType type, Vec3 offset) {
        if (f_19794_) {
            setPosRaw(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
            return;
        }
        Vec3 done = collide(bb, offset);
        boolean blockedSideways = Math.abs(done.f_82479_ - offset.f_82479_) > EPS || Math.abs(done.f_82481_ - offset.f_82481_) > EPS;
        boolean landing = onGround || (offset.f_82480_ < 0.0 && done.f_82480_ > offset.f_82480_ + EPS);
        if (blockedSideways && landing && maxUpStep > 0.0F) {
            double up = clip(1, bb, maxUpStep, blocksAround(bb.m_82363_(0, maxUpStep, 0)));
            AABB raised = bb.m_82386_(0, up, 0);
            Vec3 side = collide(raised, new Vec3(offset.f_82479_, 0.0, offset.f_82481_));
            AABB moved = raised.m_82386_(side.f_82479_, 0, side.f_82481_);
            double down = clip(1, moved, -up + Math.min(0.0, offset.f_82480_), blocksAround(moved.m_82363_(0, -up + Math.min(0.0, offset.f_82480_), 0)));
            if (side.m_165924_() > done.m_165924_() + EPS) {
                done = new Vec3(side.f_82479_, up + down, side.f_82481_);
            }
        }
        setPosRaw(x + done.f_82479_, y + done.f_82480_, z + done.f_82481_);
        boolean stopX = Math.abs(done.f_82479_ - offset.f_82479_) > EPS;
        boolean stopZ = Math.abs(done.f_82481_ - offset.f_82481_) > EPS;
        boolean stopY = Math.abs(done.f_82480_ - offset.f_82480_) > EPS;
        f_19862_ = stopX || stopZ;
        onGround = stopY && offset.f_82480_ < 0.0;
        if (stopX || stopY || stopZ) {
            deltaMovement = new Vec3(stopX ? 0.0 : deltaMovement.f_82479_, stopY ? 0.0 : deltaMovement.f_82480_,
                    stopZ ? 0.0 : deltaMovement.f_82481_);
        }
        if (onGround) {
            if (fallDistance > 0.0F) {
                m_142535_(fallDistance, 1.0F, m_269291_().m_268989_());
            }
            fallDistance = 0.0F;
        } else if (done.f_82480_ < 0.0) {
            fallDistance -= (float) done.f_82480_;
        }
    }

    /** The part of the offset the box can move: vertical first, then the larger horizontal axis. */
    private Vec3 collide(AABB box, Vec3 offset) {
        List<AABB> blocks = blocksAround(box.m_82363_(offset.f_82479_, offset.f_82480_, offset.f_82481_));
        double dy = clip(1, box, offset.f_82480_, blocks);
        box = box.m_82386_(0, dy, 0);
        double dx, dz;
        if (Math.abs(offset.f_82479_) >= Math.abs(offset.f_82481_)) {
            dx = clip(0, box, offset.f_82479_, blocks);
            box = box.m_82386_(dx, 0, 0);
            dz = clip(2, box, offset.f_82481_, blocks);
        } else {
            dz = clip(2, box, offset.f_82481_, blocks);
            box = box.m_82386_(0, 0, dz);
            dx = clip(0, box, offset.f_82479_, blocks);
        }
        return new Vec3(dx, dy, dz);
    }

    /** Cubes of the blocks with a collision shape that touch the region. */
    private List<AABB> blocksAround(AABB region) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(region.minX), x1 = (int) Math.floor(region.maxX - EPS);
        int y0 = (int) Math.floor(region.minY), y1 = (int) Math.floor(region.maxY - EPS);
        int z0 = (int) Math.floor(region.minZ), z1 = (int) Math.floor(region.maxZ - EPS);
        for (int bx = x0; bx <= x1; bx++) {
            for (int by = y0; by <= y1; by++) {
                for (int bz = z0; bz <= z1; bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) {
                        out.add(new AABB(bx, by, bz, bx + 1, by + 1, bz + 1));
                    }
                }
            }
        }
        return out;
    }

    /** How far the box can move along one axis (0 x, 1 y, 2 z) before it meets a block. */
    private static double clip(int axis, AABB box, double d, List<AABB> blocks) {
        for (AABB b : blocks) {
            if (axis != 0 && (box.maxX <= b.minX + EPS || box.minX >= b.maxX - EPS)) continue;
            if (axis != 1 && (box.maxY <= b.minY + EPS || box.minY >= b.maxY - EPS)) continue;
            if (axis != 2 && (box.maxZ <= b.minZ + EPS || box.minZ >= b.maxZ - EPS)) continue;
            double boxMin = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double boxMax = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            double bMin = axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ;
            double bMax = axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ;
            if (d > 0.0 && boxMax <= bMin + EPS) {
                d = Math.min(d, bMin - boxMax);
            } else if (d < 0.0 && boxMin >= bMax - EPS) {
                d = Math.max(d, bMax - boxMin);
            }
        }
        return d;
    }

    // ── Riding ──────────────────────────────────────────────────────────────────────────────────

    /**
     * Boards the vehicle if the vehicle accepts this passenger; unless forced, this entity must
     * also be able to ride it. A loop of riders is refused.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) {
            if (e == this) return false;
        }
        if (!vehicle.m_7310_(this)) return false;
        if (!force && !m_7341_(vehicle)) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7332_(this);
        return true;
    }

    /** Whether this vehicle takes the passenger: one at a time by default. */
    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    /** Whether this entity may ride the vehicle. */
    protected boolean m_7341_(Entity vehicle) {
        return true;
    }

    /** Gets off the vehicle, if any. */
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_20153_() {
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    /** Puts a passenger in its seat. */
    public void m_7332_(Entity passenger) {
        if (passengers.contains(passenger)) m_19956_(passenger, Entity::m_6034_);
    }

    /** Where a passenger sits: on top of the vehicle by default. */
    protected void m_19956_(Entity passenger, MoveFunction moveFunction) {
        moveFunction.m_20372_(passenger, x, y + dimensions.f_20378_, z);
    }

    /** Where a passenger stands after getting off: above the vehicle by default. */
    public Vec3 m_7688_(LivingEntity passenger) {
        return new Vec3(x, bb.maxY, z);
    }

    // ── Saving ──────────────────────────────────────────────────────────────────────────────────

    /** Host: writes the entity's state (base fields, then the subclass's). */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", vec(x, y, z));
        tag.m_128365_("Motion", vec(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", fallDistance);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        m_7380_(tag);
        return tag;
    }

    /** Host: reads what m_20240_ wrote. */
    public void m_20258_(CompoundTag tag) {
        CompoundTag pos = tag.m_128469_("Pos");
        CompoundTag motion = tag.m_128469_("Motion");
        m_7678_(pos.m_128459_("X"), pos.m_128459_("Y"), pos.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        deltaMovement = new Vec3(motion.m_128459_("X"), motion.m_128459_("Y"), motion.m_128459_("Z"));
        fallDistance = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        m_7378_(tag);
    }

    private static CompoundTag vec(double x, double y, double z) {
        CompoundTag t = new CompoundTag();
        t.m_128347_("X", x);
        t.m_128347_("Y", y);
        t.m_128347_("Z", z);
        return t;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + String.format("%.2f", x)
                + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }
}
