package com.eltanor.hochmeister.client.cinematic;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.network.CinematicPayloads;
import com.eltanor.hochmeister.network.ModNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Director de la cinematica: fundido, barras y curva Catmull-Rom sobre los puntos del servidor. */
public final class CinematicCamera {
    /**
     * Ticks of fade from black at the start.
     */
    private static final int FADE_IN = 14;
    private static final int FADE_OUT = 14;
    private static final int SKIP_FADE = 7;
    private static final int BARS_IN = 12;
    public static final int TAIL = 14;

    private static CinematicPayloads.Start current;
    private static Vec3[] points;
    private static Vec3[] looks;
    private static float[] times;
    private static int ticks;
    private static int endTick;
    /**
     * Length of the fade to black that ends at endTick. It is FADE_OUT normally and SKIP_FADE
     * after a skip.
     */
    private static int fadeLen;
    private static boolean skipped;
    /**
     * True only when start hid the HUD itself, so stop never reveals a HUD the player had hidden.
     */
    private static boolean hidHud;
    /** Contador de cinematicas: una pantalla de una cinematica vieja no cierra otra nueva. */
    private static int session;

    private CinematicCamera() {}

    public static void start(CinematicPayloads.Start payload) {
        Minecraft mc = Minecraft.m_91087_();
        // A curve needs at least one segment, which takes two keyframes.
        if (mc.f_91074_ == null || payload.keyframes().size() < 2) {
            return;
        }
        // The previous cinematic ends without notifying the server. session increments next, so
        // the old screen's close callback no longer matches.
        stop(false, false); // por si llegaba un inicio mientras otro corria
        current = payload;
        session++;
        List<CinematicPayloads.Keyframe> keys = payload.keyframes();
        int count = keys.size();
        points = new Vec3[count];
        looks = new Vec3[count];
        times = new float[count];
        for (int i = 0; i < count; i++) {
            CinematicPayloads.Keyframe k = keys.get(i);
            points[i] = toWorld(payload, k.pos());
            looks[i] = toWorld(payload, k.look());
            // Clamped to [0,1], the range of the eased progress they are compared with in pose.
            times[i] = Mth.m_14036_(k.t(), 0f, 1f);
        }
        ticks = 0;
        endTick = payload.durationTicks();
        fadeLen = FADE_OUT;
        skipped = false;
        hidHud = !mc.f_91066_.f_92062_;
        if (hidHud) {
            mc.f_91066_.f_92062_ = true;
        }
        mc.m_91152_(new CinematicScreen());
        HochmeisterMod.LOGGER.info("[Hochmeister] Cinemática: {} ticks, {} puntos", endTick, count);
    }

    /** Salto anticipado: arranca el fundido de salida a negro. */
    public static void skip() {
        // Only when more than SKIP_FADE ticks remain. For example, at tick 100 of 300, endTick
        // becomes 107 and the fade to black takes 7 ticks.
        if (current != null && !skipped && ticks < endTick - SKIP_FADE) {
            skipped = true;
            endTick = ticks + SKIP_FADE;
            fadeLen = SKIP_FADE;
        }
    }

    public static void tick() {
        if (current == null) {
            return;
        }
        ticks++;
        // Ends TAIL ticks after endTick, once the black has cleared. It notifies the server and
        // closes the screen.
        if (ticks >= endTick + TAIL) {
            stop(true, true);
        }
    }

    /** @param notify avisa al servidor del fin de la cinematica. */
    public static void stop(boolean notify, boolean closeScreen) {
        if (current == null) {
            return;
        }
        // Cleared first, so re-entering stop through the screen's close callback returns at once
        // and sends nothing twice.
        current = null;
        Minecraft mc = Minecraft.m_91087_();
        // Only undoes the hiding if the HUD is still hidden.
        if (hidHud && mc.f_91066_.f_92062_) {
            mc.f_91066_.f_92062_ = false;
        }
        hidHud = false;
        if (closeScreen && mc.f_91080_ instanceof CinematicScreen) {
            mc.m_91152_(null);
        }
        // Sent only when there is a connection and the server has the channel.
        if (notify && mc.m_91403_() != null
                && ModNetwork.CHANNEL.isRemotePresent(mc.m_91403_().m_104910_())) {
            ModNetwork.CHANNEL.sendToServer(new CinematicPayloads.Finished(skipped));
        }
    }

    /** Identificador de la cinematica en curso (la pantalla lo captura para no cerrar una ajena). */
    public static int session() {
        return session;
    }

    /** Cierra la cinematica indicada si sigue siendo la actual: invocado por la pantalla al cerrarse. */
    public static void stopIfSession(int screenSession) {
        if (screenSession == session) {
            // The screen is already closing, so closeScreen is false; the server is still
            // notified.
            stop(true, false);
        }
    }

    /** Reset al salir del mundo: sin notificar al servidor. */
    public static void reset() {
        stop(false, false);
    }

    public static boolean isActive() {
        return current != null;
    }

    /** Si la cinematica controla la camara (hasta el fundido final). */
    public static boolean controlsCamera() {
        // False during the trailing fade after endTick, while the view is under the black.
        return current != null && ticks < endTick;
    }

    public static float blackAlpha(float partialTick) {
        if (current == null) {
            return 0f;
        }
        float t = ticks + partialTick;
        float in = 1f - Mth.m_14036_(t / FADE_IN, 0f, 1f);
        // Black is the largest of three fades: in over the first FADE_IN ticks, up to full over
        // the last fadeLen ticks, then down over FADE_OUT. For example, with endTick 200, t=193
        // gives 0.5 before smoothing.
        float out = t < endTick
                ? Mth.m_14036_((t - (endTick - fadeLen)) / fadeLen, 0f, 1f)
                : 1f - Mth.m_14036_((t - endTick) / FADE_OUT, 0f, 1f);
        return smooth(Math.max(in, out));
    }

    public static float barFraction(float partialTick) {
        if (current == null) {
            return 0f;
        }
        float t = ticks + partialTick;
        // The bars grow over BARS_IN ticks and shrink over FADE_OUT ticks after endTick.
        float f = t < endTick
                ? Mth.m_14036_(t / BARS_IN, 0f, 1f)
                : 1f - Mth.m_14036_((t - endTick) / FADE_OUT, 0f, 1f);
        return smooth(f);
    }

    public static float progress(float partialTick) {
        // Divides by the payload duration, not endTick, so a skip does not speed up progress.
        return current == null ? 0f : Mth.m_14036_((ticks + partialTick) / current.durationTicks(), 0f, 1f);
    }

    public static float revealAt() {
        return current == null ? 1f : current.revealAt();
    }

    /** La entidad del jefe en el mundo cliente, o null si no esta. */
    public static Entity boss() {
        Minecraft mc = Minecraft.m_91087_();
        return current == null || mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(current.bossId());
    }

    /**
     * Pose de la camara a tick fraccional: curva Catmull-Rom entre los puntos
     * clave con un tiempo suavizado (coseno), y tras la revelacion la camara
     * acompana el desplazamiento del jefe respecto al origen.
     */
    public static Pose pose(float partialTick) {
        float progress = progress(partialTick);
        // Cosine easing: progress 0.25 gives about 0.146, and progress 0.5 gives 0.5.
        float eased = (float) (0.5 - 0.5 * Math.cos(Math.PI * progress)); // suavizado coseno
        int last = times.length - 1;
        int i = 0;
        // Finds the segment holding eased. i stops at last - 1, so times[i + 1] is always valid.
        while (i < last - 1 && eased > times[i + 1]) {
            i++;
        }
        // The minimum span avoids dividing by zero when two keyframes share a time.
        float span = Math.max(0.0001f, times[i + 1] - times[i]);
        float t = Mth.m_14036_((eased - times[i]) / span, 0f, 1f);

        Vec3 pos = catmullRom(points, i, t);
        Vec3 look = catmullRom(looks, i, t);

        // Tras la revelacion la camara sigue el desplazamiento del jefe desde el origen
        Entity boss = boss();
        if (boss != null && boss.m_6084_()) {
            // The weight ramps from 0 at revealAt - 0.1 to 1 at revealAt + 0.15 of progress.
            float w = smooth(Mth.m_14036_((progress - (current.revealAt() - 0.1f)) / 0.25f, 0f, 1f));
            if (w > 0f) {
                // The boss offset is measured from one block above the origin.
                Vec3 scene = current.origin().m_82520_(0, 1, 0);
                Vec3 target = boss.m_20318_(partialTick).m_82546_(scene).m_82490_(w);
                pos = pos.m_82549_(target);
                look = look.m_82549_(target);
            }
        }

        Vec3 dir = look.m_82546_(pos);
        // Converts radians to degrees. A direction of (0, 0, 1) gives yaw 0, and looking downward
        // gives a positive pitch.
        float yaw = (float) (Mth.m_14136_(-dir.f_82479_, dir.f_82481_) * 57.2957763671875);
        float pitch = (float) (-Mth.m_14136_(dir.f_82480_, dir.m_165924_()) * 57.2957763671875);
        return new Pose(pos, yaw, pitch);
    }

    /** Coordenadas locales (x al frente, z al lado) a mundo segun la orientacion capturada. */
    private static Vec3 toWorld(CinematicPayloads.Start start, Vec3 local) {
        Direction f = start.facing();
        Direction r = f.m_122428_();
        return start.origin().m_82520_(
                f.m_122429_() * local.f_82479_ + r.m_122429_() * local.f_82481_,
                local.f_82480_,
                f.m_122431_() * local.f_82479_ + r.m_122431_() * local.f_82481_);
    }

    private static Vec3 catmullRom(Vec3[] pts, int i, float t) {
        // At the ends the first or last point is repeated, so the outer segments need no extra
        // points.
        Vec3 p0 = pts[Math.max(i - 1, 0)];
        Vec3 p1 = pts[i];
        Vec3 p2 = pts[Math.min(i + 1, pts.length - 1)];
        Vec3 p3 = pts[Math.min(i + 2, pts.length - 1)];
        double t2 = t * t;
        double t3 = t2 * t;
        // Uniform Catmull-Rom: t=0 yields p1 and t=1 yields p2, so the path passes through every
        // keyframe.
        return p1.m_82490_(2.0)
                .m_82549_(p2.m_82546_(p0).m_82490_(t))
                .m_82549_(p0.m_82490_(2.0).m_82546_(p1.m_82490_(5.0)).m_82549_(p2.m_82490_(4.0)).m_82546_(p3).m_82490_(t2))
                .m_82549_(p1.m_82490_(3.0).m_82546_(p0).m_82546_(p2.m_82490_(3.0)).m_82549_(p3).m_82490_(t3))
                .m_82490_(0.5);
    }

    private static float smooth(float x) {
        // Smoothstep on [0,1]: 0.25 gives about 0.156, and 0.5 gives 0.5.
        return x * x * (3f - 2f * x);
    }

    public record Pose(Vec3 pos, float yRot, float xRot) {}
}
