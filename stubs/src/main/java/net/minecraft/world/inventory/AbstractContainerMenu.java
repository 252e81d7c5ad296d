// Stand-in for Minecraft: an open menu — its type, id and slots.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addPlayerSlots(Inventory inventory, int x, int y) {
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++)
            addSlot(new Slot(inventory, c + r * 9 + 9, x + c * 18, y + r * 18));
        for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, x + c * 18, y + 58));
    }

    /**
     * The body is empty here, while Minecraft's version hands the stack on the player's cursor
     * back to their inventory or drops it.
     */
    public void removed(Player player) {}
}
