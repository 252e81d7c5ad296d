// Stand-in for Minecraft: a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    @Nullable private final String literal;
    @Nullable private final String key;
    @Nullable private final String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String literal, @Nullable String key, @Nullable String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }

    static MutableComponent translatable(String key, @Nullable String fallback, Object[] args) {
        return new MutableComponent(null, key, fallback, args == null ? new Object[0] : args);
    }

    static MutableComponent copyOf(Component c) {
        MutableComponent m;
        if (c instanceof MutableComponent o) {
            m = new MutableComponent(o.literal, o.key, o.fallback, o.args.clone());
        } else {
            // A component of another class is flattened to its plain text in this stub, which
            // loses its contents; the game's copy keeps the contents object.
            m = literal(c.getContentsString());
        }
        m.style = c.getStyle();
        // Each sibling is copied here, while the game's copy puts the same sibling components into
        // a new list.
        for (Component s : c.getSiblings()) m.siblings.add(s.copy());
        return m;
    }

    @Nullable public String getKey() { return key; }

    @Override
    public String getContentsString() {
        if (literal != null) return literal;
        Language lang = Language.getInstance();
        String pattern = fallback != null ? lang.getOrDefault(key, fallback) : lang.getOrDefault(key);
        try {
            return format(pattern);
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    private String format(String pattern) {
        StringBuilder b = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int last = 0, next = 0;
        while (m.find(last)) {
            b.append(pattern, last, m.start());
            String type = m.group(2);
            if ("%".equals(type)) {
                b.append('%');
            } else if ("s".equals(type) || "d".equals(type)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) throw new IllegalArgumentException("Bad index in " + pattern);
                Object a = args[index];
                b.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            } else {
                throw new IllegalArgumentException("Unsupported format: " + m.group());
            }
            last = m.end();
            if (m.end() == pattern.length()) break;
        }
        if (last < pattern.length()) b.append(pattern.substring(last));
        return b.toString();
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent withStyle(Style s) {
        this.style = s.applyTo(this.style);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        this.style = op.apply(this.style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        this.style = this.style.applyFormats(formats);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = this.style.applyFormat(format);
        return this;
    }

    static FormattedCharSequence visualOrder(Component c, Style parent) {
        Style s = c.getStyle().applyTo(parent);
        List<FormattedCharSequence> parts = new ArrayList<>();
        parts.add(FormattedCharSequence.forward(c.getContentsString(), s));
        for (Component sib : c.getSiblings()) parts.add(visualOrder(sib, s));
        return FormattedCharSequence.composite(parts);
    }

    @Override
    public boolean equals(Object o) {
        // The fallback is left out of equality here, whereas the game's translatable contents
        // compare it too.
        return o instanceof MutableComponent m && java.util.Objects.equals(literal, m.literal) && java.util.Objects.equals(key, m.key)
                && java.util.Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(literal, key, style, siblings); }

    @Override
    public String toString() { return literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + java.util.Arrays.toString(args) + "}"; }
}
