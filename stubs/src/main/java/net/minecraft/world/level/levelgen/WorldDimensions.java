// Stand-in for Minecraft: the dimensions a world preset makes (here: the name of the preset; every world is the flat overworld).
package net.minecraft.world.level.levelgen;

public record WorldDimensions(String preset) {
}
