// Stand-in for Minecraft: what a level and a level accessor share.
package net.minecraft.world.level;

public interface CommonLevelAccessor extends LevelReader {
}
