/*
 * Shows the Condotieri cinematic while the world keeps rendering behind it, taking every visual
 * value from CondotieriCamera as a function of time. The constructor records the camera's current
 * session; start increments the session before opening this screen, so each screen holds the
 * number of its own run. Key presses only request a skip. Each frame draws the bars, then the
 * title, then the skip hint, and finally the black fade. Closing the screen ends the cinematic
 * only when its session is still current.
 */
package com.eltanor.hochmeister.client.cinematic;

import com.mojang.blaze3d.platform.InputConstants;
import com.eltanor.hochmeister.client.ClientColors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * Durante la cinemática: mundo visible, sin acciones posibles. ESC o la tecla
 * de saltar adelantan el final.
 */
public class CondotieriCinematicScreen extends Screen {
	/**
	 * Height of each bar as a fraction of screen height; at full barFraction on a 480 px tall GUI
	 * each bar is round(480 * 0.12) = 58 px.
	 */
	private static final float BAR_HEIGHT = 0.12F;

	/** Sesión al abrirse (ver {@link CondotieriCamera#session()}). */
	private final int session;

	public CondotieriCinematicScreen() {
		super(Component.m_237115_("entity.imperial-pillaguers-hochmeister.condotieri"));
		this.session = CondotieriCamera.session();
	}

	@Override
	protected void m_7856_() {
		// Disables the cursor and centers it in the window, so the mouse cannot act on the world
		// during the cinematic.
		InputConstants.m_84833_(this.f_96541_.m_91268_().m_85439_(),
			GLFW.GLFW_CURSOR_DISABLED,
			this.f_96541_.m_91268_().m_85443_() / 2.0D,
			this.f_96541_.m_91268_().m_85444_() / 2.0D);
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE || CinematicScreen.SKIP_KEY.m_90832_(keyCode, scanCode)) {
			CondotieriCamera.skip();
		}
		// Consumes every key, not only skip keys, so no key press reaches the game.
		return true;
	}

	@Override public boolean m_6913_() { return false; }

	@Override public boolean m_7043_() { return false; }

	@Override
	public void m_7861_() {
		// A restart opens a new screen, which replaces this one; the session check stops the old
		// screen's removal from ending the new run.
		CondotieriCamera.stopIfSession(this.session);
	}

	@Override
	public void m_280273_(GuiGraphics graphics) {
		// El mundo entero es la cinemática.
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int sw = graphics.m_280182_();
		int sh = graphics.m_280206_();

		int barTarget = Math.round(sh * BAR_HEIGHT * CondotieriCamera.barFraction(partialTick));
		if (barTarget > 0) {
			graphics.m_280509_(0, 0, sw, barTarget, 0xFF000000);
			graphics.m_280509_(0, sh - barTarget, sw, sh, 0xFF000000);
		}

		// Título y subtítulo del jefe.
		float titleA = CondotieriCamera.titleAlpha(partialTick);
		if (titleA > 0.02F) {
			int a = Math.round(titleA * 255.0F);
			Component title = Component.m_237115_("hud.imperial-pillaguers-hochmeister.condotieri.title");
			Component tag = Component.m_237115_("hud.imperial-pillaguers-hochmeister.condotieri.subtitle");
			// The title shrinks while it fades in: scale 3.5 at alpha 0, 3.2 at alpha 1.
			float scale = 3.2F + 0.3F * (1.0F - titleA);
			int ty = sh / 2 + (int) (sh * 0.14F);
			graphics.m_280168_().m_85836_();
			graphics.m_280168_().m_252880_(sw / 2.0F, ty, 0.0F);
			graphics.m_280168_().m_85841_(scale, scale, 1.0F);
			graphics.m_280653_(this.f_96547_, title, 1, 1, ClientColors.argb(a, 0x3A0606));
			graphics.m_280653_(this.f_96547_, title, 0, 0, ClientColors.argb(a, 0xD8B040));
			graphics.m_280168_().m_85849_();
			// Filete y subtítulo bajo el nombre.
			int lw = Math.round(110.0F * titleA);
			// Adds 10 * scale to get below the scaled title.
			int ruleY = ty + Math.round(10.0F * scale) + 4;
			graphics.m_280509_(sw / 2 - lw, ruleY, sw / 2 + lw, ruleY + 1, ClientColors.argb(Math.round(a * 0.8F), 0x9A1C1C));
			graphics.m_280653_(this.f_96547_, tag, sw / 2, ruleY + 6, ClientColors.argb(a, 0xE6DCC8));
		}

		// Indicación para saltar.
		if (barTarget > 10 && CondotieriCamera.isSkippable()) {
			// Shown only once the bars exceed 10 px, and vertically centered in the bottom bar.
			Component hint = Component.m_237110_("hud.imperial-pillaguers-hochmeister.cinematic.skip",
				Component.m_237113_("ESC"), CinematicScreen.SKIP_KEY.m_90863_());
			graphics.m_280430_(this.f_96547_, hint,
				sw - this.f_96547_.m_92852_(hint) - 8, sh - barTarget / 2 - 4, ClientColors.argb(160, 0xAAAAAA));
		}

		// Fades a negro sobre las barras.
		float black = CondotieriCamera.blackAlpha(partialTick);
		if (black > 0.004F) {
			// Drawn last so the fade covers the bars and the title.
			graphics.m_280509_(0, 0, sw, sh, ClientColors.argb(Math.round(Mth.m_14036_(black, 0.0F, 1.0F) * 255.0F), 0x000000));
		}
	}
}
