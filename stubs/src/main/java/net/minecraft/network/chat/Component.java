// Stand-in for the host's Component: chat text, literal or translated from the lang files.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translated where a lang file has the key. */
    String getString();

    /** Literal text. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** Translated text. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** Translated text with arguments for its %s slots. */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
