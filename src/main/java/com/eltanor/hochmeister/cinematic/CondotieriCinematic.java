package com.eltanor.hochmeister.cinematic;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.config.WarbandsConfig;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.network.CondotieriCinematicPayloads;
import com.eltanor.hochmeister.network.ModNetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * Servidor de la cinemática de intro del Condotieri: la envía a los jugadores, los mantiene
 * quietos y sin daño mientras la ven y la cierra sola si se pierde el Stop del cliente.
 */
public final class CondotieriCinematic {

    /** Ticks de cola del cliente tras la animación de cámara (gracia de red). */
    public static final int CLIENT_TAIL_TICKS = 16;
    /**
     * Extra margin so the client's own end and the server timeout don't race.
     */
    private static final int GRACE_TICKS = 60;

    private record Session(ServerPlayer player, CondotieriEntity boss, int endTick) {}

    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private CondotieriCinematic() {}

    public static void init() {
        // Mientras ve la cinemática, el jugador solo recibe daño que ignora la invulnerabilidad.
        MinecraftForge.EVENT_BUS.addListener((LivingAttackEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp && isWatching(sp)
                    && !e.getSource().m_269533_(DamageTypeTags.f_268738_))
                e.setCanceled(true);
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) ->
                SESSIONS.remove(e.getEntity().m_20148_()));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            if (e.phase == TickEvent.Phase.END) tick(e.getServer());
        });
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) ->
                SESSIONS.clear());
    }

    /**
     * Arranca la cinemática de intro para cada uno de los jugadores indicados.
     * Devuelve true si llegó a arrancar para al menos uno.
     */
    public static boolean start(CondotieriEntity boss, List<ServerPlayer> viewers) {
        int started = 0;
        // Every viewer is tried even if an earlier one fails. Each successful viewer gets its own
        // session.
        for (ServerPlayer viewer : viewers) if (startFor(viewer, boss)) started++;
        return started > 0;
    }

    /** Envía la cinemática de intro (200 ticks) a un jugador y abre su sesión; false si no se le puede enviar. */
    public static boolean startFor(ServerPlayer player, CondotieriEntity boss) {
        if (!ModNetwork.canSend(player)) return false;
        // Fixed duration. With the tail and grace, the session expires 200 + 16 + 60 = 276 ticks
        // after it starts.
        int dur = CondotieriEntity.CINEMATIC_LENGTH;
        ModNetwork.send(player, new CondotieriCinematicPayloads.Start(
                boss.m_19879_(), boss.m_20182_(), boss.m_146908_(),
                player.m_146892_(), dur,
                WarbandsConfig.readBoolean(WarbandsConfig.CINEMATIC_SKIPPABLE)));
        begin(player, boss, dur);
        return true;
    }

    /** Frena al jugador y abre su sesión de cinemática. */
    public static void begin(ServerPlayer player, CondotieriEntity boss, int durationTicks) {
        // The player is stopped before the session opens, so the first watchdog tick starts from
        // rest.
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;   // sincroniza la nueva velocidad con el cliente
        int endTick = player.m_20194_().m_129921_() + durationTicks + CLIENT_TAIL_TICKS + GRACE_TICKS;
        SESSIONS.put(player.m_20148_(), new Session(player, boss, endTick));
        HochmeisterMod.LOGGER.info("[Warbands] Cinemática del Condotieri para {}", player.m_7755_().getString());
    }

    public static void end(ServerPlayer player, boolean notifyClient, String reason) {
        // Idempotent: only the first call for a session sends Stop and logs.
        if (SESSIONS.remove(player.m_20148_()) == null) return;
        if (notifyClient && ModNetwork.canSend(player))
            ModNetwork.send(player, CondotieriCinematicPayloads.Stop.INSTANCE);
        HochmeisterMod.LOGGER.info("[Warbands] Cinemática de {} {}", player.m_7755_().getString(), reason);
    }

    public static boolean isWatching(ServerPlayer player) {
        return SESSIONS.containsKey(player.m_20148_());
    }

    /** ¿Sigue algún jugador viendo la cinemática de intro de este boss? */
    public static boolean hasViewers(CondotieriEntity boss) {
        // Identity comparison against this exact boss instance.
        for (Session s : SESSIONS.values()) if (s.boss == boss) return true;
        return false;
    }

    /** Watchdog: si el Stop del cliente se pierde, la cinemática se cierra sola. */
    private static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        int now = server.m_129921_();
        Map<ServerPlayer, String> toStop = new HashMap<>();
        Iterator<Map.Entry<UUID, Session>> it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            Session s = it.next().getValue();
            ServerPlayer player = s.player();
            // A disconnected player cannot receive Stop, so the session is dropped without
            // notifying.
            if (player.m_9232_()) { it.remove(); continue; }
            // Recorded for later. end removes from SESSIONS, which this iterator is walking.
            if (!player.m_6084_()) { toStop.put(player, "cortada (el jugador murió)"); continue; }
            if (s.boss.m_213877_() || !s.boss.m_6084_()) { toStop.put(player, "cortada (el jefe ya no está)"); continue; }
            if (now > s.endTick) { toStop.put(player, "cortada (tiempo máximo)"); continue; }
            // Reached only while the session is still valid this tick.
            Vec3 v = player.m_20184_();   // mantiene al jugador quieto en horizontal
            // Squared horizontal speed. 1.0e-4 means about 0.01 blocks per tick, so tiny drift is
            // ignored and no packet is sent every tick.
            if (v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_ > 1.0e-4) {
                // Horizontal motion is zeroed. Vertical speed is kept only when downward, so the
                // player can still fall but never rises.
                player.m_20334_(0, Math.min(0, v.f_82480_), 0);
                player.f_19864_ = true;
            }
        }
        // Closed after iteration with a Stop to each client.
        toStop.forEach((p, reason) -> end(p, true, reason));
    }
}
