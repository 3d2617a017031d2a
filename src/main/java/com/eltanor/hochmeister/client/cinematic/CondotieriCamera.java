package com.eltanor.hochmeister.client.cinematic;

import com.eltanor.hochmeister.HochmeisterMod;
import com.eltanor.hochmeister.network.CondotieriCinematicPayloads;
import com.eltanor.hochmeister.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Estado de la cinemática del Condotieri: cuatro tomas de cámara con apertura
 * desde negro y cierre a negro. Pura función del tiempo transcurrido desde que
 * llegó el Start; el cierre vuelve a la cámara del jugador, las barras se
 * retiran y el negro desciende.
 */
public final class CondotieriCamera {

	/** Cortes de cámara (ticks). */
	public static final int SHOT1_END = 60;
	public static final int SHOT2_END = 120;
	public static final int SHOT3_END = 150;
	/** Aparición del título (tick). */
	public static final int TITLE_AT = 166;
	/**
	 * Ticks after endTick for the bars, the black and the camera to return. tick() stops the
	 * cinematic at endTick + TAIL.
	 */
	public static final int TAIL = 16;

	private static final int FADE_IN = 10;
	private static final int SKIP_FADE = 6;

	private static final int BARS_IN = 10;

	private static CondotieriCinematicPayloads.Start current;
	private static Vec3 base;
	private static Vec3 fwd;
	private static Vec3 left;
	private static Vec3 eye;
	private static int ticks;
	private static int endTick;
	private static boolean skipped;
	private static boolean hidHud;
	/** Sesión de la cinemática: cada pantalla solo cierra la suya. */
	private static int session;

	private CondotieriCamera() {}

	public static void start(CondotieriCinematicPayloads.Start payload) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null) {
			return;
		}
		// Invocación repetida: deja la cámara del jugador antes de reencuadrar.
		stop(false, false);
		CinematicCamera.reset();
		current = payload;
		// Bumped before the new screen opens. Replacing the old screen calls its removed hook, and
		// its stale session number then keeps it from stopping this cinematic.
		session++;
		base = payload.bossPos();
		float yaw = payload.bossYaw() * 0.017453292F;
		// These are horizontal unit vectors from the boss yaw in degrees. For example, yaw 0 gives
		// fwd (0, 0, 1) and left (1, 0, 0).
		fwd = new Vec3(-Mth.m_14031_(yaw), 0.0D, Mth.m_14089_(yaw));
		left = new Vec3(Mth.m_14089_(yaw), 0.0D, Mth.m_14031_(yaw));
		eye = payload.playerEye();
		ticks = 0;
		endTick = payload.durationTicks();
		skipped = false;

		// Records whether this class hid the HUD, so stop restores it only in that case.
		hidHud = !mc.f_91066_.f_92062_;
		if (hidHud) {
			mc.f_91066_.f_92062_ = true;
		}

		mc.m_91397_().m_120186_();
		mc.m_91152_(new CondotieriCinematicScreen());
		HochmeisterMod.LOGGER.info("[Warbands] Cinemática del Condotieri: {} ticks", endTick);
	}

	/** Saltar: adelanta el final para un fundido breve a negro. */
	public static void skip() {
		if (current == null || !current.skippable() || skipped) {
			return;
		}
		// Inside the last SKIP_FADE ticks, setting endTick to ticks + SKIP_FADE would not bring
		// the end any earlier.
		if (ticks >= endTick - SKIP_FADE) {
			return;
		}
		skipped = true;
		endTick = ticks + SKIP_FADE;
	}

	public static boolean isSkippable() {
		return current != null && current.skippable();
	}

	public static void tick() {
		if (current == null) {
			return;
		}
		ticks++;

		Minecraft.m_91087_().m_91397_().m_120186_();
		if (ticks >= endTick + TAIL) {
			stop(true, true);
		}
	}

	/**
	 * @param notifyServer false en el reseteo silencioso.
	 * @param closeScreen false si el cierre viene del propio screen.
	 */
	public static void stop(boolean notifyServer, boolean closeScreen) {
		if (current == null) {
			return;
		}
		// Cleared first because closing the screen below re-enters through stopIfSession. The null
		// check there then returns, so Finished is sent only once.
		current = null;

		Minecraft mc = Minecraft.m_91087_();
		if (hidHud && mc.f_91066_.f_92062_) {
			mc.f_91066_.f_92062_ = false;
		}
		hidHud = false;

		// Only closes its own screen, never another screen opened since.
		if (closeScreen && mc.f_91080_ instanceof CondotieriCinematicScreen) {
			mc.m_91152_(null);
		}

		// Finished is sent only over a connection whose server has the channel.
		if (notifyServer
				&& mc.m_91403_() != null
				&& ModNetwork.CHANNEL.isRemotePresent(mc.m_91403_().m_104910_())) {
			ModNetwork.CHANNEL.sendToServer(new CondotieriCinematicPayloads.Finished(skipped));
		}
	}

	/** Cierra la cinemática solo si sigue siendo la de esa pantalla. */
	public static void stopIfSession(int screenSession) {
		if (screenSession == session) {
			stop(true, false);
		}
	}

	public static int session() {
		return session;
	}

	/** Reseteo silencioso, sin avisar al servidor. */
	public static void reset() {
		stop(false, false);
	}

	public static boolean isActive() {
		return current != null;
	}

	/** La cinemática activa controla la cámara. */
	public static boolean controlsCamera() {
		return current != null;
	}

	private static float time(float pt) {
		return ticks + pt;
	}

	/** Opacidad del negro: fundido de entrada, corte-negro entre tomas y
	 *  fundido de salida al saltar. */
	public static float blackAlpha(float pt) {
		if (current == null) {
			return 0.0F;
		}
		float t = time(pt);
		// Fade-in: t = 0 gives 1, t = 5 gives 0.5, and t >= 10 gives 0.
		float a = 1.0F - Mth.m_14036_(t / FADE_IN, 0.0F, 1.0F);
		if (!skipped) {
			for (int cut : new int[]{SHOT1_END, SHOT2_END, SHOT3_END}) {
				float c = Math.abs(t - cut);
				// Each cut peaks at 0.85 and falls linearly to 0 three ticks either side. For
				// example, t = 61.5 gives 0.425.
				a = Math.max(a, 0.85F * (1.0F - Mth.m_14036_(c / 3.0F, 0.0F, 1.0F)));
			}
		} else if (t < endTick + TAIL) {
			// Rises from 0 to 1 over the SKIP_FADE ticks before endTick, then falls back over
			// TAIL. Cut flashes are off after a skip.
			float out = t < endTick
				? Mth.m_14036_((t - (endTick - SKIP_FADE)) / SKIP_FADE, 0.0F, 1.0F)
				: 1.0F - Mth.m_14036_((t - endTick) / TAIL, 0.0F, 1.0F);
			a = Math.max(a, out);
		}
		return smooth(a);
	}

	/** 0..1 de altura de las barras - entran, aguantan y se retiran al final. */
	public static float barFraction(float pt) {
		if (current == null) {
			return 0.0F;
		}
		float t = time(pt);
		return smooth(t < endTick
			? Mth.m_14036_(t / BARS_IN, 0.0F, 1.0F)
			: 1.0F - Mth.m_14036_((t - endTick) / TAIL, 0.0F, 1.0F));
	}

	/** Opacidad del título: entra desde TITLE_AT y sale justo antes del final. */
	public static float titleAlpha(float pt) {
		if (current == null || skipped) {
			return 0.0F;
		}
		float t = time(pt);
		float in = Mth.m_14036_((t - TITLE_AT) / 12.0F, 0.0F, 1.0F);
		// Fades out from endTick - 6 to endTick + 4. The fade-in completes at TITLE_AT + 12.
		float out = 1.0F - Mth.m_14036_((t - endTick + 6.0F) / 10.0F, 0.0F, 1.0F);
		return smooth(Math.min(in, out));
	}

	public static Entity boss() {
		Minecraft mc = Minecraft.m_91087_();
		return current == null || mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(current.bossId());
	}

	/** Pose de cámara de la toma en curso, o la del jugador al cerrar. */
	public static Pose pose(float pt, Vec3 playerPos, float playerYaw, float playerPitch) {
		float t = time(pt);
		if (t < endTick) {
			return shot(t);
		}
		// Cierre: interpola desde la última toma hacia la cámara del jugador;
		// al saltar vuelve directamente a ella.
		Pose last = shot(Math.max(0.0F, endTick - 0.001F));
		float blend = smooth(Mth.m_14036_((t - endTick) / TAIL, 0.0F, 1.0F));
		if (skipped) {
			// After a skip, blackAlpha is at full at endTick, so the jump to the player camera is
			// hidden.
			return new Pose(playerPos, playerYaw, playerPitch);
		}
		Vec3 pos = last.pos().m_165921_(playerPos, blend);
		return new Pose(pos,
			Mth.m_14189_(blend, last.yRot(), playerYaw),
			Mth.m_14179_(blend, last.xRot(), playerPitch));
	}

	/** True mientras la cámara no sea la del jugador; se suelta algo antes
	 *  de que termine la cola. */
	public static boolean detached(float pt) {
		// With TAIL 16, the camera is released at endTick + 13.6.
		return current != null && time(pt) < endTick + TAIL * 0.85F;
	}

	private static Pose shot(float t) {
		Vec3 hilt = at(0.0D, 1.65D, 0.0D);

		// I. Desde detrás del jugador hacia el frente del jefe.
		if (t < SHOT1_END) {
			float u = ease(t / SHOT1_END);
			Vec3 backward = flat(eye.m_82546_(base)).m_82541_();
			Vec3 start = eye.m_82549_(backward.m_82490_(2.2D)).m_82520_(0.0D, 0.6D, 0.0D);
			Vec3 end = at(-5.0D, 2.1D, 0.6D);
			Vec3 look = at(0.0D, 1.3D, 0.0D).m_165921_(at(0.0D, 1.5D, 0.0D), u);
			return lookAt(start.m_165921_(end, u), look);
		}
		// II. Acercamiento lateral que encuadra la mano del jefe.
		if (t < SHOT2_END) {
			float u = ease((t - SHOT1_END) / (SHOT2_END - SHOT1_END));
			Vec3 hand = at(0.5D, 1.38D, 0.22D);
			Vec3 p0 = at(-0.45D, 2.0D, 1.45D);
			Vec3 p1 = at(0.65D, 1.8D, 1.2D);
			return lookAt(p0.m_165921_(p1, u), hand.m_82520_(0.0D, 0.05D * u, 0.0D));
		}
		// III. Desde detrás del jefe, mirando a la cabeza.
		if (t < SHOT3_END) {
			float u = ease((t - SHOT2_END) / (SHOT3_END - SHOT2_END));
			return lookAt(at(0.6D, 1.75D, -3.6D).m_165921_(at(0.9D, 1.7D, -3.0D), u), hilt);
		}
		// IV. Frente al jefe hasta el final; el título aparece sobre esta toma.
		float u = ease((t - SHOT3_END) / Math.max(1, current.durationTicks() - SHOT3_END));
		return lookAt(at(-3.5D, 1.5D, 0.35D).m_165921_(at(-2.6D, 1.55D, 0.15D), u),
			at(0.0D, 1.7D, 0.0D));
	}

	/** Coordenadas con el jefe como origen - delante, sobre y al costado. */
	private static Vec3 at(double forward, double up, double side) {
		return base.m_82549_(fwd.m_82490_(forward)).m_82549_(left.m_82490_(side)).m_82520_(0.0D, up, 0.0D);
	}

	private static Pose lookAt(Vec3 pos, Vec3 target) {
		Vec3 d = target.m_82546_(pos);
		// 57.2957... is 180/pi. atan2(-dx, dz) inverts the fwd formula, and xRot is negative when
		// looking up.
		float yRot = (float) (Mth.m_14136_(-d.f_82479_, d.f_82481_) * 57.2957763671875D);
		float xRot = (float) -(Mth.m_14136_(d.f_82480_, d.m_165924_()) * 57.2957763671875D);
		return new Pose(pos, yRot, xRot);
	}

	private static Vec3 flat(Vec3 v) {
		Vec3 h = new Vec3(v.f_82479_, 0.0D, v.f_82481_);
		// When the eye is straight above or below the boss, this falls back to behind the boss
		// instead of normalizing a zero vector.
		return h.m_82556_() < 1.0E-4D ? fwd.m_82490_(-1.0D) : h;
	}

	/** Arranque y frenado suave entre tomas. */
	private static float ease(float u) {
		u = Mth.m_14036_(u, 0.0F, 1.0F);
		// Cosine ease: 0, 0.5 and 1 map to 0, 0.5 and 1, with zero slope at both ends.
		return (float) (0.5D - 0.5D * Math.cos(Math.PI * u));
	}

	/** Smoothstep. */
	private static float smooth(float u) {
		// Expects 0..1; every caller clamps first.
		return u * u * (3.0F - 2.0F * u);
	}

	public record Pose(Vec3 pos, float yRot, float xRot) {}
}
