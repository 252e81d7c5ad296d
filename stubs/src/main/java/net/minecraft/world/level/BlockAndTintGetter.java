// Stand-in for Minecraft: a block getter that colour handlers read (light is full bright here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
}
