// Stand-in for the host's InputConstants: no real window, it keeps the cursor state asked for.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** Last cursor mode set (GLFW_CURSOR_*), 0 before any. */
    public static int cursorMode;
    public static double cursorX;
    public static double cursorY;

    /** Grabs or releases the mouse: sets the cursor mode and moves it to (x, y). */
    public static void m_84833_(long window, int mode, double x, double y) {
        cursorMode = mode;
        cursorX = x;
        cursorY = y;
    }
}
