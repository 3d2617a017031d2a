// Stand-in for the host's Window: a fixed size, no real window behind it.
package com.mojang.blaze3d.platform;

public final class Window {
    private final long handle;
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(long handle, int width, int height, int guiScale) {
        this.handle = handle;
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** Window handle. */
    public long m_85439_() {
        return handle;
    }

    /** Width in pixels. */
    public int m_85443_() {
        return width;
    }

    /** Height in pixels. */
    public int m_85444_() {
        return height;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
