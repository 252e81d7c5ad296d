// Stand-in for Minecraft: a chat text (literal or translated through the Language), with style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    /** The text of this node alone (literal text, or the resolved translation), without siblings. */
    String getContentsString();

    List<Component> getSiblings();

    @Override
    default String getString() {
        StringBuilder b = new StringBuilder(getContentsString());
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }

    default MutableComponent copy() { return MutableComponent.copyOf(this); }

    static MutableComponent literal(String text) { return MutableComponent.literal(text); }

    static MutableComponent translatable(String key) { return MutableComponent.translatable(key, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return MutableComponent.translatable(key, null, args); }

    static MutableComponent empty() { return MutableComponent.literal(""); }
}
