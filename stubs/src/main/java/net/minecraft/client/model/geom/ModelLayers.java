// Stand-in for Minecraft: the model layers the stand-in bakes (the wolf and the player).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation WOLF = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("wolf"), "main");
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("player"), "main");
}
