// Stand-in for the host's GuiGraphics: draws nothing, records every fill and text with its pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public class GuiGraphics {
    /** One draw call: kind "fill" or "text", the rectangle (text: x, y, x + width, y + 9), the colour (ARGB). */
    public record Call(String kind, int x1, int y1, int x2, int y2, int color, Component text, Matrix4f pose) {}

    public final List<Call> calls = new ArrayList<>();
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();

    /** A GUI of the given scaled size. */
    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** GUI width. */
    public int m_280182_() {
        return width;
    }

    /** GUI height. */
    public int m_280206_() {
        return height;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** Fills a rectangle with an ARGB colour; a fully transparent colour draws nothing. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        calls.add(new Call("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2),
                color, null, new Matrix4f(pose.m_85850_().m_252922_())));
    }

    /** Text centred on x. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280430_(font, text, x - font.m_92852_(text) / 2, y, color);
    }

    /** Text with shadow; returns the x where it ends. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        int w = font.m_92852_(text);
        calls.add(new Call("text", x, y, x + w, y + font.lineHeight, color, text, new Matrix4f(pose.m_85850_().m_252922_())));
        return x + w;
    }
}
