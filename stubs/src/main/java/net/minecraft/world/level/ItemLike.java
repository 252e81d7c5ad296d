// Stand-in for Minecraft: anything that stands for an item (Item, Block).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
