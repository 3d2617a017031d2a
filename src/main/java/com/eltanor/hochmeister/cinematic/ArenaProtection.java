package com.eltanor.hochmeister.cinematic;

import com.eltanor.hochmeister.entity.HochmeisterEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * Blinda las arenas de jefe: mientras un duelo está en curso, los bloques dentro de la arena
 * no pueden romperse (salvo en creativo) ni los destruyen las explosiones.
 * Cada boss registra su arena con {@link #update}.
 */
public final class ArenaProtection {

    /** Arena de un duelo en curso: una esfera de radio {@code radius} alrededor de {@code center}. */
    private record Arena(ResourceKey<Level> dimension, Vec3 center, double radius) {
        boolean contains(ResourceKey<Level> dim, BlockPos pos) {
            // Squared distance against squared radius avoids a square root. With radius 30, any
            // position whose squared distance from the center is at most 900 is inside.
            return dim == this.dimension && Vec3.m_82512_(pos).m_82557_(this.center) <= radius * radius;
        }
    }

    /**
     * Keyed by boss UUID, so each boss owns exactly one arena at a time.
     */
    private static final Map<UUID, Arena> ARENAS = new HashMap<>();

    private ArenaProtection() {}

    public static void init() {
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            // Un creativo puede romper cualquier bloque libremente (no se intercepta).
            if (event.getPlayer() != null && event.getPlayer().m_7500_()) return;
            // Only a real Level is checked. The player's notice is sent only when a player caused
            // the break.
            if (event.getLevel() instanceof Level level && isProtected(level, event.getPos())) {
                event.setCanceled(true);
                if (event.getPlayer() != null)
                    event.getPlayer().m_5661_(
                        Component.m_237115_("message.imperial-pillaguers-hochmeister.arena_locked"), true);
            }
        });

        // Las explosiones no destruyen los bloques que están dentro de una arena.
        MinecraftForge.EVENT_BUS.addListener((ExplosionEvent.Detonate event) -> {
            // Skips scanning the affected-block list when no duel is running.
            if (ARENAS.isEmpty()) return;
            Level level = event.getLevel();
            // Only protected positions are dropped from the list. The explosion still happens and
            // damages entities.
            event.getAffectedBlocks().removeIf(pos -> isProtected(level, pos));
        });

        // Al apagarse el servidor, se olvidan las arenas registradas.
        net.minecraftforge.eventbus.api.IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener((ServerStoppedEvent e) -> ARENAS.clear());
        // Si un jugador muere o se desconecta dentro de una arena, se avisa al jefe (onPlayerLeftArena).
        bus.addListener((LivingDeathEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) playerLeft(sp);
        });
        bus.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) playerLeft(sp);
        });
    }

    /** Avisa a cada jefe en cuya arena está el jugador de que este la ha abandonado. */
    private static void playerLeft(ServerPlayer player) {
        // Nothing to notify when no arenas are registered.
        if (ARENAS.isEmpty()) return;
        // Matching bosses are collected first so the boss callback may call update or remove
        // without changing ARENAS while it is being iterated.
        List<UUID> bosses = new ArrayList<>();
        for (Map.Entry<UUID, Arena> e : ARENAS.entrySet())
            if (e.getValue().contains(player.m_9236_().m_46472_(), player.m_20183_()))
                bosses.add(e.getKey());
        // A boss whose UUID no longer resolves to a loaded HochmeisterEntity in the player's level
        // is skipped.
        for (UUID id : bosses) {
            Entity boss = player.m_284548_().m_8791_(id);
            if (boss instanceof HochmeisterEntity h) h.onPlayerLeftArena(player);
        }
    }

    /** Registra o actualiza la arena de un boss. */
    public static void update(UUID boss, ResourceKey<Level> dimension, Vec3 center, double radius) {
        // Replaces any earlier arena for the same boss, so a moving center or new radius just
        // overwrites it.
        ARENAS.put(boss, new Arena(dimension, center, radius));
    }

    /** Quita la arena de un boss. */
    public static void remove(UUID boss) {
        ARENAS.remove(boss);
    }

    /** ¿Está este bloque dentro de alguna arena protegida (en servidor)? */
    public static boolean isProtected(Level level, BlockPos pos) {
        // A client-side level is never protected. Only the server decides what breaks.
        if (level.m_5776_() || ARENAS.isEmpty()) return false;
        ResourceKey<Level> dim = level.m_46472_();
        for (Arena a : ARENAS.values()) if (a.contains(dim, pos)) return true;
        return false;
    }
}
