// Stand-in for the host's Screen: title, size, init, keys, render and the close hooks.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    /** The client, set on init. */
    protected Minecraft f_96541_;
    /** The font, set on init. */
    protected Font f_96547_;
    /** Width and height, set on init. */
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by the client when the screen opens or the window resizes. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    /** Init hook. */
    protected void m_7856_() {
    }

    /** Key pressed: ESC closes when the screen allows it. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            onClose();
            return true;
        }
        return false;
    }

    /** Should close on ESC. */
    public boolean m_6913_() {
        return true;
    }

    /** Is pause screen. */
    public boolean m_7043_() {
        return true;
    }

    /** On close: back to the game. */
    public void onClose() {
        f_96541_.m_91152_(null);
    }

    /** Removed: the screen was replaced or closed. */
    public void m_7861_() {
    }

    /** Background: dims the game. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** Render: the base draws nothing over the background. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
