// Stand-in for Minecraft: a block getter that colour handlers read (light is full bright here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    default int getRawBrightness(BlockPos pos, int skyDarken) { return 15; }

    default float getShade(net.minecraft.core.Direction d, boolean shade) { return 1.0F; }
}
