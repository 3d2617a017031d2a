// Stand-in for the host's KeyMapping: a named key binding in a category.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    /** Matches: the pressed key is the bound one. */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == key;
    }

    /** The bound key's display name (e.g. "K"). */
    public Component m_90863_() {
        String text = key >= 32 && key <= 96 ? String.valueOf((char) key) : "key." + key;
        return Component.m_237113_(text);
    }
}
