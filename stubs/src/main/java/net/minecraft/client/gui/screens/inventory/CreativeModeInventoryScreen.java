// Stand-in for Minecraft: the creative inventory; the selected tab's items come from its displayItems.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends Screen {
    private static final int COLUMNS = 9, ROWS = 5;
    /**
     * This starts as null here, while Minecraft starts on its default tab, so init selects nothing
     * and no items show.
     */
    @Nullable private static CreativeModeTab selectedTab;
    private final LocalPlayer player;
    private final FeatureFlagSet enabledFeatures;
    private final boolean hasPermissions;
    private final List<ItemStack> items = new ArrayList<>();

    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean hasPermissions) {
        super(Component.empty());
        this.player = player;
        this.enabledFeatures = enabledFeatures;
        this.hasPermissions = hasPermissions;
    }

    @Override
    protected void init() {
        if (selectedTab != null) selectTab(selectedTab);
    }

    private void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions,
                player.level().registryAccess()));
        items.clear();
        items.addAll(tab.getDisplayItems());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int left = (width - 195) / 2, top = (height - 136) / 2;
        graphics.fill(left, top, left + 195, top + 136, 0xFFC6C6C6);
        if (selectedTab != null) {
            graphics.drawString(font, selectedTab.getDisplayName(), left + 8, top + 6, 0x404040, false);
        }
        // Only the first 45 items are drawn, with no scrolling as in Minecraft.
        for (int i = 0; i < Math.min(items.size(), COLUMNS * ROWS); i++) {
            graphics.renderItem(items.get(i), left + 9 + i % COLUMNS * 18, top + 18 + i / COLUMNS * 18);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
