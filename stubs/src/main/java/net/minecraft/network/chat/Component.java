// Stand-in for Minecraft: a chat text (literal or translated through the Language), with style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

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

    default MutableComponent plainCopy() { return MutableComponent.copyOf(this).withoutSiblingsAndStyle(); }

    default FormattedCharSequence getVisualOrderText() { return MutableComponent.visualOrder(this, Style.EMPTY); }

    static MutableComponent literal(String text) { return MutableComponent.literal(text); }

    static MutableComponent translatable(String key) { return MutableComponent.translatable(key, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return MutableComponent.translatable(key, null, args); }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return MutableComponent.translatable(key, fallback, new Object[0]);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.translatable(key, fallback, args);
    }

    static MutableComponent empty() { return MutableComponent.literal(""); }

    static Component nullToEmpty(String s) { return s == null ? empty() : literal(s); }
}
