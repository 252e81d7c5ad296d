// Stand-in for Minecraft: a player's inventory — 36 slots, armour, off hand, the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Spreads slot indices over 36 main, 4 armour and 1 off-hand slot, and fills them by merging into
 * matching stacks before empty ones.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int i) { return i >= 0 && i < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public boolean isEmpty() {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false;
        return true;
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot[0] < l.size()) return l;
            slot[0] -= l.size();
        }
        return null;
    }

    @Override public ItemStack getItem(int i) {
        int[] s = {i};
        NonNullList<ItemStack> l = compartment(s);
        return l == null ? ItemStack.EMPTY : l.get(s[0]);
    }

    @Override public void setItem(int i, ItemStack stack) {
        int[] s = {i};
        NonNullList<ItemStack> l = compartment(s);
        if (l != null) l.set(s[0], stack);
    }

    @Override public ItemStack removeItem(int i, int count) {
        int[] s = {i};
        NonNullList<ItemStack> l = compartment(s);
        if (l == null || l.get(s[0]).isEmpty()) return ItemStack.EMPTY;
        ItemStack out = l.get(s[0]).split(count);
        return out;
    }

    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments)
            for (int i = 0; i < l.size(); i++) if (l.get(i) == stack) { l.set(i, ItemStack.EMPTY); return; }
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack there, ItemStack stack) {
        return !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.isStackable()
                && there.getCount() < there.getMaxStackSize();
    }

    /** Puts the stack in (merging first); true if any of it went in. A creative player keeps nothing back. */
    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before;
        do {
            before = stack.getCount();
            int target = slot == -1 ? getSlotWithRemainingSpace(stack) : slot;
            if (target == -1) target = getFreeSlot();
            if (target == -1) break;
            ItemStack there = getItem(target);
            if (there.isEmpty()) {
                int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                // No pop time is set on the new stack, unlike Minecraft.
                setItem(target, stack.copyWithCount(n));
                stack.shrink(n);
            } else {
                int n = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(n);
                stack.shrink(n);
            }
            // Later passes search all slots; Minecraft keeps adding only to the given slot,
            // leaving the rest in the stack.
            slot = -1;
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (!stack.isEmpty() && player.hasInfiniteMaterials()) {
            stack.setCount(0);
            return true;
        }
        return stack.isEmpty() || stack.getCount() < before;
    }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> l : compartments)
            for (ItemStack s : l) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.getItem() == item) n += s.getCount();
        }
        return n;
    }

    public void replaceWith(Inventory o) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, o.getItem(i).copy());
        selected = o.selected;
    }

    /**
     * Minecraft counts each change here; this stub does nothing.
     */
    @Override public void setChanged() {}
    /**
     * Always true; Minecraft refuses a removed owner or a user more than 8 blocks away.
     */
    @Override public boolean stillValid(Player p) { return true; }
}
