// Stand-in for Minecraft: GUI drawing. There are no pixels: it keeps what it is asked to draw (text, items,
// fills, blits, tooltips), at positions moved by its pose; text also goes through the font into the buffers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, float x, float y, int color) {
    }

    public record Item(ItemStack stack, float x, float y) {
    }

    public record Fill(float x1, float y1, float x2, float y2, int color) {
    }

    public record Blit(ResourceLocation texture, float x, float y, int width, int height) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<List<Component>> tooltips = new ArrayList<>();

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() {
        return pose;
    }

    public void flush() {
        bufferSource.endBatch();
    }

    private Vector3f at(float x, float y) {
        return pose.last().pose().transformPosition(x, y, 0, new Vector3f());
    }

    // ---- fills and blits

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = at(Math.max(x1, x2), Math.max(y1, y2));
        fills.add(new Fill(a.x(), a.y(), b.x(), b.y(), color));
    }

    /**
     * colorTo is ignored, so this is a plain fill of colorFrom rather than Minecraft's vertical
     * gradient.
     */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fill(x1, y1, x2, y2, colorFrom);
    }

    /**
     * u and v are ignored, unlike Minecraft, which draws that region of the texture. Only the
     * texture, the moved corner and the size are kept.
     */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        Vector3f a = at(x, y);
        blits.add(new Blit(texture, a.x(), a.y(), width, height));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(texture, x, y, (int) u, (int) v, width, height);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blit(sprite, x, y, 0, 0, width, height);
    }

    // ---- text

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        Vector3f a = at(x, y);
        texts.add(new Text(text, a.x(), a.y(), color));
        return font.drawInBatch(text, x, y, color, dropShadow, pose.last().pose(), bufferSource,
                Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, FormattedCharSequence.plain(text), (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, float x, float y, int color, boolean dropShadow) {
        return drawString(font, FormattedCharSequence.plain(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), (float) x, (float) y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, FormattedCharSequence.plain(text), x, y, color);
    }

    // ---- items and tooltips

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        Vector3f a = at(x, y);
        items.add(new Item(stack, a.x(), a.y()));
    }

    /**
     * Only the count is drawn. Minecraft also draws the durability bar and the cooldown overlay.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack != null && stack.getCount() != 1 && !stack.isEmpty()) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        renderComponentTooltip(font, Screen.getTooltipFromItem(minecraft, stack), x, y);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderComponentTooltip(font, List.of(text), x, y);
    }

    /**
     * No background box is drawn here, and the position is not moved to keep the tooltip on screen
     * as Minecraft does.
     */
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        tooltips.add(List.copyOf(lines));
        int dy = 0;
        for (Component line : lines) {
            drawString(font, line, x + 12, y - 12 + dy, 0xFFFFFF, true);
            dy += 10;
        }
    }
}
