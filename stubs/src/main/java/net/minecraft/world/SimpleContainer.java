// Stand-in for Minecraft: a plain container over a list of stacks.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public SimpleContainer(ItemStack... stacks) {
        this(stacks.length);
        for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
    }

    public NonNullList<ItemStack> getItems() { return items; }
    @Override public int getContainerSize() { return size; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int i) { return i >= 0 && i < size ? items.get(i) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int i, int count) {
        ItemStack out = ContainerHelper.removeItem(items, i, count);
        if (!out.isEmpty()) setChanged();
        return out;
    }
    /**
     * No count cap here; the game limits the stack to getMaxStackSize.
     */
    @Override public void setItem(int i, ItemStack s) { items.set(i, s); setChanged(); }
    /**
     * Empty in this stub; the game's version notifies registered listeners.
     */
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player p) { return true; }
}
