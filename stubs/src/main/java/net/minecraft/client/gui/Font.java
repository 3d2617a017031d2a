// Stand-in for the host's Font: a fixed-width font (6 units a character, 9 a line).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Line height. */
    public final int lineHeight = 9;

    /** Width of a text. */
    public int m_92852_(Component text) {
        return text.getString().length() * 6;
    }
}
