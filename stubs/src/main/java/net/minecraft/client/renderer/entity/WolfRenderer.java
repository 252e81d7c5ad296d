// Stand-in for Minecraft: the game's own drawing of a wolf.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

public class WolfRenderer extends LivingEntityRenderer<Wolf, EntityModel<Wolf>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png");

    public WolfRenderer(EntityRendererProvider.Context context) {
        super(context, null, 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(Wolf wolf) {
        // This stub always returns one texture. The game picks one by the wolf's variant and its
        // tame or angry state.
        return TEXTURE;
    }
}
