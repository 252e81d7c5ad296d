// Stand-in for Minecraft: the data packs and features of a world (one configuration here).
package net.minecraft.world.level;

public record WorldDataConfiguration(String name) {
    public static final WorldDataConfiguration DEFAULT = new WorldDataConfiguration("vanilla");
}
