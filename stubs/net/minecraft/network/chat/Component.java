// Stand-in for Minecraft's Component: chat text, literal or translated, with appended parts.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    MutableComponent m_6881_();

    String getString();
}
