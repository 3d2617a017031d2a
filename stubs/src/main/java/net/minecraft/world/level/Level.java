// Stand-in for the host's Level: blocks in a map over a flat stone floor, block entities and their
// tickers, entities with ids and UUIDs, game time, difficulty; sounds and particles are recorded.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Level implements LevelAccessor {
    /** Lowest and highest block rows; positions outside are not loaded. */
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;
    /** Rows at or below this hold the floor block unless something else was set there. */
    public static final int FLOOR_TOP = -1;
    /** How many sound and particle records are kept (oldest dropped first). */
    private static final int RECORD_LIMIT = 4096;

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, BlockEntityTicker<?>> tickers = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    protected long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    /** A sound played at a point. */
    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch) {}

    private final ArrayDeque<PlayedSound> sounds = new ArrayDeque<>();
    private int soundCount;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    // ── Sides, time, difficulty ─────────────────────────────────────────────────────────────────

    /** True on the client's copy of the world. */
    public boolean m_5776_() {
        return clientSide;
    }

    /** The dimension key. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** Game time in ticks; advances once per level tick. */
    public long m_46467_() {
        return gameTime;
    }

    public Difficulty m_46791_() {
        return difficulty;
    }

    /** Host: sets the world's difficulty. */
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    // Weather, 0..1: the stand-in world is clear (the client weather mixin raises these on the ClientLevel).
    /** Rain level. */
    public float m_46722_(float partialTick) {
        return 0.0F;
    }

    /** Thunder level. */
    public float m_46661_(float partialTick) {
        return 0.0F;
    }

    /** The server this level runs on; null on the client. */
    @Nullable
    public net.minecraft.server.MinecraftServer m_7654_() {
        return null;
    }

    // ── Blocks ──────────────────────────────────────────────────────────────────────────────────

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    private static long key(BlockPos pos) {
        return key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /** Whether pos is inside the world's height (every column is loaded). */
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (!m_46749_(pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = blocks.get(key(pos));
        if (state != null) {
            return state;
        }
        return pos.m_123342_() <= FLOOR_TOP ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /**
     * Sets a block. The old block entity goes, the new block's block entity and ticker come. Flags
     * are accepted as the game's (1 neighbours, 2 clients); the stand-in has no neighbour updates.
     * Returns false when nothing changed or pos is outside the world.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) {
            return false;
        }
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        long k = key(pos);
        blocks.put(k, state);
        // A different block drops the old block entity; a block entity of the same block stays
        // and takes the new state. A block with block entities makes one where there is none.
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity gone = blockEntities.remove(k);
            if (gone != null) {
                gone.m_7651_();
            }
        }
        tickers.remove(k);
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = blockEntities.get(k);
            if (be == null) {
                be = eb.m_142194_(pos.m_7949_(), state);
                if (be != null) {
                    blockEntities.put(k, be);
                }
            } else {
                be.m_155250_(state);
            }
            BlockEntityTicker<?> ticker = be == null ? null : eb.m_142354_(this, state, be.m_58903_());
            if (ticker != null) {
                tickers.put(k, ticker);
            }
        }
        return true;
    }

    /** Breaks the block (air left behind); false if it was already air. Drops are not made. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) {
            return false;
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(key(pos));
    }

    /** Host: runs every block entity's ticker once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (Map.Entry<Long, BlockEntityTicker<?>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be == null || be.m_58901_() || tickers.get(e.getKey()) != e.getValue()) {
                continue;
            }
            ((BlockEntityTicker) e.getValue()).m_155252_(this, be.m_58899_(), be.m_58900_(), be);
        }
    }

    /** Sum of the light a block emits, fading by one per block of distance (block light). */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            // Sky light: full unless a block with a collision shape stands above within 32 rows.
            for (int y = pos.m_123342_() + 1; y <= Math.min(MAX_Y, pos.m_123342_() + 32); y++) {
                BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
                if (!m_8055_(p).m_60812_(this, p).m_83281_()) {
                    return 0;
                }
            }
            return 15;
        }
        int best = 0;
        for (Map.Entry<Long, BlockState> e : blocks.entrySet()) {
            int emit = e.getValue().m_60791_();
            if (emit <= best) {
                continue;
            }
            long k = e.getKey();
            int x = (int) (k >> 38);
            int z = (int) (k << 26 >> 38);
            int y = (int) (k << 52 >> 52);
            int d = Math.abs(x - pos.m_123341_()) + Math.abs(y - pos.m_123342_()) + Math.abs(z - pos.m_123343_());
            best = Math.max(best, emit - d);
        }
        return best;
    }

    /**
     * Casts a ray from the context's start to its end. It stops at the first block whose collision
     * shape is not empty (treated as a full cube) and returns where it entered; a miss returns the
     * end point.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from;
        Vec3 to = ctx.to;
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        int x = floor(from.f_82479_);
        int y = floor(from.f_82480_);
        int z = floor(from.f_82481_);
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        double t = 0.0;
        Direction face = Direction.UP;
        while (t <= 1.0) {
            BlockPos p = new BlockPos(x, y, z);
            if (!m_8055_(p).m_60812_(this, p).m_83281_()) {
                Vec3 hit = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
                return new BlockHitResult(hit, face, p, t == 0.0);
            }
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                tMaxX += tDeltaX;
                x += stepX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                tMaxY += tDeltaY;
                y += stepY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ;
                tMaxZ += tDeltaZ;
                z += stepZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.m_82426_(to, face, BlockPos.m_274446_(to));
    }

    private static int floor(double v) {
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    // ── Entities ────────────────────────────────────────────────────────────────────────────────

    /** Adds an entity to the world; false if it is already here. */
    public boolean m_7967_(Entity entity) {
        if (entitiesById.containsKey(entity.m_19879_())) {
            return false;
        }
        entities.add(entity);
        entitiesById.put(entity.m_19879_(), entity);
        return true;
    }

    /** The entity with this network id, or null. */
    @Nullable
    public Entity m_6815_(int id) {
        return entitiesById.get(id);
    }

    /** The entity with this UUID, or null. */
    @Nullable
    protected Entity entityByUuid(UUID id) {
        for (Entity e : entities) {
            if (e.m_20148_().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** Host: every entity in the world, in the order they were added. */
    public List<Entity> allEntities() {
        return List.copyOf(entities);
    }

    /** Entities of a class whose box touches the given box and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** The players in this world. */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * The nearest player within distance (a negative distance means any) of the point that passes
     * the filter, or null.
     */
    @Nullable
    public Player m_5788_(double x, double y, double z, double distance, @Nullable Predicate<Entity> filter) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_213877_() || (filter != null && !filter.test(p))) {
                continue;
            }
            double d = p.m_20275_(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    /** The nearest non-spectator player within distance of the entity, or null. */
    @Nullable
    public Player m_45930_(Entity entity, double distance) {
        return m_5788_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance,
                e -> !e.m_5833_());
    }

    /** Host: drops entities that were removed. */
    protected void dropRemoved() {
        entities.removeIf(e -> {
            if (e.m_213877_()) {
                entitiesById.remove(e.m_19879_(), e);
                onRemoved(e);
                return true;
            }
            return false;
        });
    }

    /** Host hook: an entity left the world. */
    protected void onRemoved(Entity entity) {}

    // ── Sounds ──────────────────────────────────────────────────────────────────────────────────

    /** Plays a sound at a point (recorded, not played). */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch) {
        soundCount++;
        if (sounds.size() >= RECORD_LIMIT) {
            sounds.removeFirst();
        }
        sounds.addLast(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    /** Plays a sound at a block's centre. */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source,
                volume, pitch);
    }

    /** Host: the latest played sounds, oldest first. */
    public List<PlayedSound> playedSounds() {
        return List.copyOf(sounds);
    }

    /** Host: how many sounds were played in total. */
    public int soundCount() {
        return soundCount;
    }
}
