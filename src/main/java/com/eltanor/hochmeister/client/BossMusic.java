package com.eltanor.hochmeister.client;

import com.eltanor.hochmeister.client.cinematic.CinematicCamera;
import com.eltanor.hochmeister.client.cinematic.CondotieriCamera;
import com.eltanor.hochmeister.config.WarbandsConfig;
import com.eltanor.hochmeister.entity.BossState;
import com.eltanor.hochmeister.entity.HochmeisterEntity;
import com.eltanor.hochmeister.entity.boss.CondotieriEntity;
import com.eltanor.hochmeister.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

/**
 * Pista del combate contra el jefe. La sostiene cualquier jefe peleando
 * cerca (Hochmeister o Condotieri) o una cinematica activa; unos segundos
 * despues de que termine la pelea se desvanece.
 */
public final class BossMusic {
    /** Alcance en bloques desde el que el combate se oye. */
    private static final double RANGE = 48.0;
    /** Ticks (10 s) que el combate sigue sonando tras el ultimo jefe. */
    private static final int HOLD_TICKS = 200;

    /**
     * At most one track instance exists at a time; it is null before the first fight and after a
     * finished fade-out.
     */
    private static CombatMusic playing;
    /**
     * Ticks left before the track starts fading; it is refilled to HOLD_TICKS on every tick a
     * fight is detected.
     */
    private static int hold;

    private BossMusic() {}

    /** Fundido de entrada de ~1 s y de salida de ~4 s. */
    private static final class CombatMusic extends AbstractTickableSoundInstance {
        private boolean wanted = true;
        /**
         * Starts at 0, so every new instance fades in from silence.
         */
        private float fade;

        CombatMusic() {
            super(ModSounds.MUSIC_BOSS.get(), SoundSource.MUSIC, RandomSource.m_216327_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = true; // 2D: la musica no sigue a los jugadores
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            // Starts almost silent so that the fade-in rises from zero.
            this.f_119573_ = 0.01F;
        }

        @Override
        public void m_7788_() {
            // Each call adds 0.05, reaching full volume after 20 calls (1 s at 20 ticks/s). Each
            // call removes 0.0125, reaching silence after 80 calls (4 s).
            fade = wanted ? Math.min(1.0F, fade + 0.05F)
                    : Math.max(0.0F, fade - 0.0125F);
            // Volume stays at or above 0.001 while the instance lives; the instance stops only
            // once fade reaches 0.
            this.f_119573_ = Math.max(0.001F, fade);
            if (!wanted && fade <= 0.0F) {
                m_119609_();
            }
        }

        @Override
        public boolean m_7784_() {
            return true; // arranca aunque su volumen inicial sea casi nulo
        }
    }

    public static void tick(Minecraft mc) {
        // With no level or no player there is nothing to check, so the music is cut at once
        // without a fade.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            reset();
            return;
        }
        // With the option off, hold only counts down, and the track below fades out instead of
        // cutting.
        boolean enabled = WarbandsConfig.readBoolean(WarbandsConfig.COMBAT_MUSIC);
        if (enabled && isBossFightNearby(mc)) {
            hold = HOLD_TICKS;
        } else if (hold > 0) {
            hold--;
        }
        if (enabled && hold > 0) {
            // A stopped instance is replaced with a new one and queued; it is not reused.
            if (playing == null || playing.m_7801_()) {
                playing = new CombatMusic();
                mc.m_91106_().m_120367_(playing);
            }
            // Setting this again undoes a fade-out in progress if the fight resumes before the
            // track goes silent.
            playing.wanted = true;
            // Detiene la musica de Minecraft para no apilar dos pistas
            mc.m_91397_().m_120186_();
        } else if (playing != null) {
            playing.wanted = false;
            // The instance is dropped only once it has fully stopped, so the fade-out can finish.
            if (playing.m_7801_()) {
                playing = null;
            }
        }
    }

    private static boolean isBossFightNearby(Minecraft mc) {
        if (CinematicCamera.isActive() || CondotieriCamera.isActive()) {
            return true; // la cinematica cuenta como pelea
        }
        AABB box = mc.f_91074_.m_20191_().m_82400_(RANGE);
        if (!mc.f_91073_.m_6443_(CondotieriEntity.class, box,
                e -> e.m_6084_() && e.isFighting()).isEmpty()) {
            return true;
        }
        // Hochmeister counts while it is alive and not in DEATH, and either storming or out of
        // IDLE.
        return !mc.f_91073_.m_6443_(HochmeisterEntity.class, box,
                e -> e.m_6084_() && e.getState() != BossState.DEATH
                        && (e.isStorming() || e.getState() != BossState.IDLE)).isEmpty();
    }

    /** Corte inmediato (mundo descargado). */
    public static void reset() {
        hold = 0;
        if (playing != null) {
            // Stops at once and skips the fade-out.
            Minecraft.m_91087_().m_91106_().m_120399_(playing);
            playing = null;
        }
    }
}
