// Stand-in for Minecraft: a baked model; here only a handle that the block renderers draw as a cube.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
