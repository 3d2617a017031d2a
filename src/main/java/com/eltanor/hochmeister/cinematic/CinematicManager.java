package com.eltanor.hochmeister.cinematic;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.config.CinematicPath;
import com.eltanor.hochmeister.config.HochmeisterConfig;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.network.CinematicPayloads;
import com.eltanor.hochmeister.network.ModNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * Lógica de servidor de la cinemática del Hochmeister.
 *
 * Envía la cinemática al jugador, lo protege del daño mientras la ve y cierra la sesión
 * aunque el {@code Stop} del cliente se pierda.
 */
public final class CinematicManager {

    /** Ticks de "cola" que el cliente sigue en cinemática tras terminar la animación de cámara. */
    public static final int CLIENT_TAIL_TICKS = 14;
    /** Tolerancia extra para que el fin del cliente y el timeout del servidor no compitan. */
    private static final int GRACE_TICKS = 60;

    /** Sesión activa: qué jugador ve la cinemática, de qué jefe, y cuándo se asume perdida. */
    private record Session(ServerPlayer player, HochmeisterEntity boss, int endTick) {}

    /**
     * Keyed by player UUID: a player watches at most one cinematic at a time, and a new begin
     * replaces the old session.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private CinematicManager() {}

    public static void init() {
        MinecraftForge.EVENT_BUS.addListener((LivingAttackEvent event) -> {
            // Cancelling the attack event stops the damage before it is applied.
            if (!allowDamage(event.getEntity(), event.getSource())) event.setCanceled(true);
        });

        // Al desconectarse el jugador, soltamos su sesión.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) ->
            SESSIONS.remove(event.getEntity().m_20148_()));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END)
                tick(event.getServer());
        });

        // Al apagarse el servidor, las sesiones de cinemática en curso quedan obsoletas.
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> SESSIONS.clear());
    }

    /**
     * Mientras un jugador ve la cinemática solo le afecta el daño que ignora la invulnerabilidad;
     * cualquier otra entidad, o un jugador que no la ve, recibe el daño con normalidad.
     */
    public static boolean allowDamage(LivingEntity entity, DamageSource source) {
        if (!(entity instanceof ServerPlayer sp)) return true;
        if (!isWatching(sp)) return true;
        return source.m_269533_(DamageTypeTags.f_268738_);
    }

    /**
     * Arranca la cinemática para este jugador contra este boss.
     * {@link #begin} la da por empezada y queda esperando el {@code Stop} del cliente o el
     * timeout del watchdog. Devuelve true si llegó a arrancar.
     */
    public static boolean start(ServerPlayer player, HochmeisterEntity boss) {
        // If the client cannot receive the packet, no session is opened. A session opened then
        // would leave the player invulnerable until the watchdog timeout.
        if (!ModNetwork.canSend(player)) return false;
        int dur = HochmeisterConfig.get().cinematicDurationTicks();

        ModNetwork.send(player, buildStart(player, boss, dur));
        begin(player, boss, dur);
        return true;
    }

    /** Abre la sesión (con cola de red y tolerancia) y avisa al boss de que la cinemática empezó. */
    public static void begin(ServerPlayer player, HochmeisterEntity boss, int durationTicks) {
        MinecraftServer server = player.m_20194_();
        // Deadline example: started at tick 1000 with 200 ticks of duration, endTick is 1000 + 200
        // + 14 + 60 = 1274. The watchdog cuts it at tick 1275.
        int endTick = server.m_129921_() + durationTicks + CLIENT_TAIL_TICKS + GRACE_TICKS;
        SESSIONS.put(player.m_20148_(), new Session(player, boss, endTick));
        boss.onCinematicStarted(durationTicks);
        HochmeisterMod.LOGGER.info("[Hochmeister] Cinemática iniciada para {} ({} ticks)",
            player.m_7755_().getString(), durationTicks);
    }

    /** Cierra la sesión (manda el Stop al cliente si procede). Idempotente. */
    public static void end(ServerPlayer player, boolean notifyClient, String reason) {
        // Removing first makes the call idempotent: the Stop packet and the log line happen only
        // once per session.
        if (SESSIONS.remove(player.m_20148_()) == null) return;
        if (notifyClient && ModNetwork.canSend(player)) ModNetwork.send(player, CinematicPayloads.Stop.INSTANCE);
        HochmeisterMod.LOGGER.info("[Hochmeister] Cinemática de {} {}", player.m_7755_().getString(), reason);
    }

    /** ¿Está este jugador viendo la cinemática del Hochmeister? */
    public static boolean isWatching(ServerPlayer player) {
        return SESSIONS.containsKey(player.m_20148_());
    }

    /** ¿Sigue algún jugador viendo la cinemática de este boss? */
    public static boolean hasViewers(HochmeisterEntity boss) {
        // Identity comparison, so only sessions opened for this exact boss instance count.
        for (Session s : SESSIONS.values()) if (s.boss == boss) return true;
        return false;
    }

    /**
     * Watchdog: resuelve las sesiones aunque el {@code Stop} del cliente se pierda. Si el
     * jugador se desconecta, muere, el jefe desaparece o se agota el tiempo, la cinemática
     * se cierra sola.
     */
    private static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        int now = server.m_129921_();
        Map<ServerPlayer, String> toStop = new HashMap<>();

        Iterator<Map.Entry<UUID, Session>> it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            Session s = it.next().getValue();
            ServerPlayer player = s.player();
            // A disconnected player cannot receive Stop, so the session is simply dropped.
            if (player.m_9232_()) { it.remove(); continue; }
            // Dead players, missing bosses and timeouts are only recorded here. end removes from
            // SESSIONS, which would break this iterator.
            if (!player.m_6084_()) { toStop.put(player, "cortada (el jugador murió)"); continue; }
            if (s.boss.m_213877_() || !s.boss.m_6084_()) { toStop.put(player, "cortada (el jefe ya no está)"); continue; }
            if (now > s.endTick) { toStop.put(player, "cortada (tiempo máximo: el cliente no respondió)"); continue; }
        }
        // Runs after the loop, once the iterator is finished. Each player is closed with a Stop
        // packet.
        toStop.forEach((p, reason) -> end(p, true, reason));
    }

    /**
     * Path keyframes are copied axis by axis (forward, up, side) into network keyframes. t goes
     * out as a float.
     */
    private static CinematicPayloads.Start buildStart(ServerPlayer player, HochmeisterEntity boss, int durationTicks) {
        List<CinematicPayloads.Keyframe> frames = new ArrayList<>();
        for (CinematicPath.Keyframe k : CinematicPath.get().keyframes) {
            frames.add(new CinematicPayloads.Keyframe((float) k.t,
                new Vec3(k.pos.forward, k.pos.up, k.pos.side),
                new Vec3(k.look.forward, k.look.up, k.look.side)));
        }
        return new CinematicPayloads.Start(
            boss.m_19879_(),
            boss.cinematicOrigin(),
            boss.cinematicFacing(player),
            durationTicks,
            (float) HochmeisterConfig.get().cinematicRevealAt,
            frames);
    }
}
