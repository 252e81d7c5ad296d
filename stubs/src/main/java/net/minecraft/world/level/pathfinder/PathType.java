// Stand-in for Minecraft: the kinds of cells a path may cross.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED(-1.0F), OPEN(0.0F), WALKABLE(0.0F), WATER(8.0F), WATER_BORDER(8.0F), FENCE(-1.0F), LAVA(-1.0F);

    private final float malus;
    PathType(float malus) { this.malus = malus; }
}
