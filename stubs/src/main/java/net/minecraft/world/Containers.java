// Stand-in for Minecraft: dropping stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    private Containers() {}

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
        }
    }

    /** As the game: the stack leaves in pieces of 10 to 30, each an item entity near the point. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        double w = 0.25;
        double px = Math.floor(x) == x ? x + 0.5 : x, pz = Math.floor(z) == z ? z + 0.5 : z;
        while (!stack.isEmpty()) {
            ItemStack piece = stack.split(level.random.nextInt(21) + 10);
            ItemEntity e = new ItemEntity(level, px + (level.random.nextDouble() - 0.5) * w, y,
                    pz + (level.random.nextDouble() - 0.5) * w, piece);
            level.addFreshEntity(e);
        }
    }
}
