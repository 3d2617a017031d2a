package com.eltanor.hochmeister.client.cinematic;

import com.mojang.blaze3d.platform.InputConstants;
import com.eltanor.hochmeister.client.ClientColors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.lwjgl.glfw.GLFW;

/**
 * Pantalla de la cinematica: solo captura input, no pinta menu.
 * <p>Pinta las barras y el texto; el fundido a negro va encima de todo.
 */
public class CinematicScreen extends Screen {
    /** Tecla de salto de la cinematica: configurable en Opciones > Controles. */
    public static final KeyMapping SKIP_KEY = new KeyMapping(
            "key.imperial-pillaguers-hochmeister.skip_cinematic",
            GLFW.GLFW_KEY_K,
            "key.category.imperial-pillaguers-hochmeister.main");

    /** Fraccion de alto de cada barra a pleno (~ franja cinematica). */
    private static final float BAR_HEIGHT = 0.12f;

    /** session() de la cinematica que esta pantalla representa (no cerrar una ajena). */
    private final int session;

    public CinematicScreen() {
        super(Component.m_237115_("key.imperial-pillaguers-hochmeister.skip_cinematic"));
        // start increments session before it creates this screen, so this value is the new
        // cinematic's id.
        this.session = CinematicCamera.session();
    }

    @Override
    protected void m_7856_() {
        // Captura el raton centrado en la ventana
        InputConstants.m_84833_(f_96541_.m_91268_().m_85439_(),
                GLFW.GLFW_CURSOR_DISABLED,
                f_96541_.m_91268_().m_85443_() / 2.0,
                f_96541_.m_91268_().m_85444_() / 2.0);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape and the skip key only begin the skip fade. The screen stays open until the camera
        // stops.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || SKIP_KEY.m_90832_(keyCode, scanCode)) {
            CinematicCamera.skip();
        }
        // las demas teclas se tragan
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false; // ESC salta la cinematica, no cierra la pantalla
    }

    @Override
    public void m_7861_() {
        // al cerrarse la pantalla se detiene su cinematica, si sigue siendo la actual
        CinematicCamera.stopIfSession(session);
    }

    @Override
    public void m_280273_(GuiGraphics g) {
        // sin fondo: el escenario se ve como esta
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int w = g.m_280182_();
        int h = g.m_280206_();
        // Bar height scales with barFraction. At full, on a GUI 480 units tall, each bar is about
        // 58 units.
        int bar = Math.round(h * BAR_HEIGHT * CinematicCamera.barFraction(partialTick));
        if (bar > 0) {
            g.m_280509_(0, 0, w, bar, 0xFF000000);
            g.m_280509_(0, h - bar, w, h, 0xFF000000);
        }
        // nombre del jefe y subtitulo tras la revelacion, atenuados por el fundido
        float p = CinematicCamera.progress(partialTick);
        float reveal = CinematicCamera.revealAt();
        // The text fades in between revealAt + 0.08 and revealAt + 0.18 of progress, and dims as
        // the black rises.
        float textAlpha = Mth.m_14036_((p - reveal - 0.08f) / 0.1f, 0f, 1f)
                * (1f - CinematicCamera.blackAlpha(partialTick));
        Entity boss = CinematicCamera.boss();
        if (textAlpha > 0.02f && boss != null) {
            int a = Math.round(textAlpha * 255f);
            g.m_280168_().m_85836_();
            // The title is centered 34 units above the bottom bar, and the 2.5x scale applies only
            // to the title.
            g.m_280168_().m_252880_(w / 2f, h - bar - 34, 0);
            g.m_280168_().m_85841_(2.5f, 2.5f, 1f);
            g.m_280653_(f_96547_, boss.m_5446_(), 0, 0, ClientColors.argb(a, 0xE8C860));
            g.m_280168_().m_85849_();
            g.m_280653_(f_96547_,
                    Component.m_237115_("hud.imperial-pillaguers-hochmeister.cinematic.subtitle"),
                    w / 2, h - bar - 8, ClientColors.argb(a, 0xC8C8C8));
        }

        // The hint is shown only once the bar is taller than 10 units, so it fits inside the
        // bottom bar.
        if (bar > 10) {
            Component skip = Component.m_237110_("hud.imperial-pillaguers-hochmeister.cinematic.skip",
                    Component.m_237113_("ESC"), SKIP_KEY.m_90863_());
            g.m_280430_(f_96547_, skip, w - f_96547_.m_92852_(skip) - 8, h - bar / 2 - 4,
                    ClientColors.argb(160, 0xAAAAAA));
        }

        // el fundido va encima de todo
        float black = CinematicCamera.blackAlpha(partialTick);
        // Same threshold as the storm flash: at or below it the alpha rounds to at most 1 of 255.
        if (black > 0.004f) {
            g.m_280509_(0, 0, w, h, ClientColors.argb(Math.round(black * 255f), 0));
        }
    }
}
