/*
 * Draws an entity as the block model of the state it carries, using the vanilla single-block
 * renderer. The pose is yawed by the entity's interpolated view rotation, and a BoueeEntity is
 * also turned half a turn and given roll and pitch. The model is shifted so its unit cube is
 * centred horizontally on the entity. The base renderer runs only after the pose is restored.
 */
package com.ixrera.client;

import com.ixrera.entity.BoueeEntity;
import com.ixrera.entity.PieceEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Rendu d'une entité-pièce avec le rendu de bloc de son état, tourné selon son
 * lacet ; une bouée ajoute son roulis et son tangage.
 */
public class PieceRenderer<T extends PieceEntity> extends EntityRenderer<T> {

    public PieceRenderer(EntityRendererProvider.Context contexte) {
        super(contexte);
        // Sets the ground shadow radius under the entity.
        this.shadowRadius = 0.4f;
    }

    @Override
    public void render(T e, float lacet, float partiel, PoseStack pile, MultiBufferSource tampons, int lumiere) {
        BlockState etat = e.etat();
        // Without a state, nothing is drawn, including whatever the base renderer would add.
        if (etat == null) {
            return;
        }
        pile.pushPose();
        // la bouée est retournée d'un demi-tour par rapport aux autres pièces
        float tour = e instanceof BoueeEntity ? 180f - e.getViewYRot(partiel) : -e.getViewYRot(partiel);
        pile.mulPose(Axis.YP.rotationDegrees(tour));
        if (e instanceof BoueeEntity b) {
            // Roll about z, then pitch about x, are applied after the yaw, so they act in the
            // entity's own turned frame.
            pile.mulPose(Axis.ZP.rotationDegrees(b.roulis(partiel)));
            pile.mulPose(Axis.XP.rotationDegrees(b.tangage(partiel)));
        }
        // The block model spans 0 to 1, so shifting by half on x and z centres it over the entity,
        // with its base at the entity's feet.
        pile.translate(-0.5, 0.0, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                etat, pile, tampons, lumiere, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        pile.popPose();
        // The base renderer is called outside the pushed pose, so it works in the untransformed
        // entity frame.
        super.render(e, lacet, partiel, pile, tampons, lumiere);
    }

    @Override
    public ResourceLocation getTextureLocation(T e) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
