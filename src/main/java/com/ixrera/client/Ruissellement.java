/*
 * Draws a translucent water ribbon along a slide block's track. The slide's curve is sampled at
 * TRANCHES + 1 evenly spaced parameters. Each sample is pushed left and right by a half-width,
 * across the horizontal part of the tangent, and lifted above the track. The points are converted
 * through TobogganBlock.versLeMonde using the block's SENS facing. Neighbouring pairs of points
 * are then joined into quads, so the ribbon follows the slide's bends and slopes.
 */
package com.ixrera.client;

import com.ixrera.toboggan.Toboggan;
import com.ixrera.toboggan.TobogganBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * Le flux d'eau du toboggan : un ruban d'eau plaqué sur la glissière, découpé en
 * tranches qui relient chacune le bord gauche au bord droit de la piste. Le ruban
 * suit ainsi la courbe et les pentes du toboggan.
 */
public class Ruissellement implements BlockEntityRenderer<TobogganBlock.TobogganBlockEntity> {

    private static final RenderType VOILE = RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);
    private static final int TRANCHES = 12;

    public Ruissellement(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void render(TobogganBlock.TobogganBlockEntity be, float partiel, PoseStack pile,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        // A block entity whose block is not a TobogganBlock draws nothing.
        if (!(be.getBlockState().getBlock() instanceof TobogganBlock piece)) return;
        Toboggan sorte = piece.sorte();
        Direction sens = be.getBlockState().getValue(TobogganBlock.SENS);
        TextureAtlasSprite eau = Pinceau.imageDuJeu("block/water_flow");
        VertexConsumer vc = tampons.getBuffer(VOILE);
        int teinte = Pinceau.argb(0.72f, 0.42f, 0.86f, 0.92f); // bleu d'eau, transparent
        // The ribbon runs 4.4 either side of the curve, so it is 8.8 wide in the same units as
        // sorte.point.
        float l = 4.4f; // demi-largeur du ruban

        // Twelve slices need thirteen edge points on each side, covering t from 0 to 1.
        float[][] gauche = new float[TRANCHES + 1][];
        float[][] droite = new float[TRANCHES + 1][];
        for (int i = 0; i <= TRANCHES; i++) {
            double t = i / (double) TRANCHES;
            Vec3 p = sorte.point(t);
            Vec3 d = sorte.tangente(t);
            // Rotating the tangent's horizontal part by a quarter turn gives the sideways
            // direction. The slope is ignored, so every slice lies level across the track.
            Vec3 cote = new Vec3(d.z, 0, -d.x).normalize(); // vecteur latéral, à plat
            // The 0.4 lift keeps the water above the track surface.
            Vec3 a = TobogganBlock.versLeMonde(p.x + cote.x * l, p.y + 0.4, p.z + cote.z * l, sens);
            Vec3 b = TobogganBlock.versLeMonde(p.x - cote.x * l, p.y + 0.4, p.z - cote.z * l, sens);
            gauche[i] = new float[]{(float) a.x, (float) a.y, (float) a.z};
            droite[i] = new float[]{(float) b.x, (float) b.y, (float) b.z};
        }
        for (int i = 0; i < TRANCHES; i++) {
            // The v coordinate runs from 0 to 1 over the whole length, so the water texture is
            // stretched once along the ribbon.
            float v0 = i / (float) TRANCHES, v1 = (i + 1) / (float) TRANCHES;
            Pinceau.quad(vc, pile.last(), eau, new float[][]{gauche[i], droite[i], droite[i + 1], gauche[i + 1]},
                    new float[][]{{0, v0}, {1, v0}, {1, v1}, {0, v1}}, 0, 1, 0, teinte, lumiere);
        }
    }
}
