// Stand-in for Minecraft: a container block entity whose content may come from a loot table (kept, never rolled here).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    @Nullable protected String lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected boolean tryLoadLootTable(CompoundTag tag) {
        if (tag.contains("LootTable")) {
            lootTable = tag.getString("LootTable");
            lootTableSeed = tag.getLong("LootTableSeed");
            return true;
        }
        return false;
    }

    protected boolean trySaveLootTable(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.putString("LootTable", lootTable);
        if (lootTableSeed != 0L) tag.putLong("LootTableSeed", lootTableSeed);
        return true;
    }

    /** No loot tables are rolled in the stand-in: the pending table is forgotten. */
    public void unpackLootTable(@Nullable net.minecraft.world.entity.player.Player player) { lootTable = null; }

    @Override public ItemStack getItem(int slot) { unpackLootTable(null); return super.getItem(slot); }
    @Override public boolean isEmpty() { unpackLootTable(null); return super.isEmpty(); }
}
