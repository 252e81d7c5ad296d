// Stand-in for Minecraft: a block getter that colour handlers read (light is full bright here).
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
