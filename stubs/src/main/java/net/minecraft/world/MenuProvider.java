// Stand-in for Minecraft: what opens a menu for a player (a chest block entity).
package net.minecraft.world;

import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {

    @Override
    @Nullable
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
