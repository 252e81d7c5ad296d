// Stand-in for Minecraft: the book's page-turn arrow button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * The page-turn sound plays here in onClick, before the press runs; Minecraft's PageButton plays
 * it from playDownSound instead.
 */
public class PageButton extends Button {
    private final boolean isForward;
    private final boolean playTurnSound;

    public PageButton(int x, int y, boolean isForward, Button.OnPress onPress, boolean playTurnSound) {
        super(x, y, 23, 13, Component.empty(), onPress);
        this.isForward = isForward;
        this.playTurnSound = playTurnSound;
    }

    @Override
    public void onClick(double x, double y) {
        if (playTurnSound) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
        }
        super.onClick(x, y);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(net.minecraft.resources.ResourceLocation.withDefaultNamespace(
                (isForward ? "widget/page_forward" : "widget/page_backward") + (isHovered() ? "_highlighted" : "")),
                getX(), getY(), 23, 13);
    }
}
