// Stand-in for Minecraft: the default font's metrics (6 pixels a character, narrower for a few) and its
// drawing: one quad a character into the text buffer, and the text itself kept by a BufferSource.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/font/ascii.png");
    public final int lineHeight = 9;

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }

    /** Advance of one code point, in GUI pixels. */
    public static int advance(int cp) {
        switch (cp) {
            case 'i', '!', '.', ',', ':', ';', '|', '\'':
                return 2;
            case 'l', '`':
                return 3;
            case ' ', 'I', 't', '[', ']':
                return 4;
            case '"', '(', ')', '*', '<', '>', 'f', 'k', '{', '}':
                return 5;
            case '@', '~':
                return 7;
            default:
                return 6;
        }
    }

    /**
     * Section-sign formatting codes count as characters here, while Minecraft leaves them out of
     * widths.
     */
    public int width(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += advance(cp);
            i += Character.charCount(cp);
        }
        return w;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(FormattedCharSequence.plain(text));
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += advance(cp);
            if (w > maxWidth) return text.substring(0, i);
            i += Character.charCount(cp);
        }
        return text;
    }

    /** Word-wrapped lines of at most maxWidth pixels (a word longer than a line is cut). */
    public List<String> splitToStrings(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String tried = line.length() == 0 ? word : line + " " + word;
                if (width(tried) <= maxWidth) {
                    line.setLength(0);
                    line.append(tried);
                    continue;
                }
                if (line.length() > 0) lines.add(line.toString());
                line.setLength(0);
                String rest = word;
                while (width(rest) > maxWidth) {
                    String head = plainSubstrByWidth(rest, maxWidth);
                    if (head.isEmpty()) head = rest.substring(0, 1);
                    lines.add(head);
                    rest = rest.substring(head.length());
                }
                line.append(rest);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        // Every line keeps only the outer style, while Minecraft keeps each part's own style.
        Style style = text instanceof Component c ? c.getStyle() : Style.EMPTY;
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : splitToStrings(text.getString(), maxWidth)) {
            out.add(FormattedCharSequence.forward(line, style));
        }
        return out;
    }

    /**
     * No shadow is drawn and mode and backgroundColor are ignored. Each glyph quad maps the whole
     * texture instead of the character's cell, and formatting codes are drawn as characters,
     * unlike Minecraft.
     */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            source.addText(new MultiBufferSource.Text(text, at.x(), at.y(), at.z(), color, light));
        }
        var vc = buffers.getBuffer(RenderType.text(TEXTURE));
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        float cx = x;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int a = advance(cp);
            if (cp != ' ') {
                vc.addVertex(matrix, cx, y, 0).setColor(argb).setUv(0, 0).setLight(light);
                vc.addVertex(matrix, cx, y + 8, 0).setColor(argb).setUv(0, 1).setLight(light);
                vc.addVertex(matrix, cx + a - 1, y + 8, 0).setColor(argb).setUv(1, 1).setLight(light);
                vc.addVertex(matrix, cx + a - 1, y, 0).setColor(argb).setUv(1, 0).setLight(light);
            }
            cx += a;
            i += Character.charCount(cp);
        }
        return (int) cx + (dropShadow ? 1 : 0);
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        return drawInBatch(text.getString(), x, y, color, dropShadow, matrix, buffers, mode, backgroundColor, light);
    }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        return drawInBatch(FormattedCharSequence.plain(text), x, y, color, dropShadow, matrix, buffers, mode,
                backgroundColor, light);
    }
}
