package com.ixrera.client;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;
import com.ixrera.barbecue.BarbecueBlockEntity;
import com.ixrera.barbecue.Formes;
import com.ixrera.block.MeubleBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rendu du barbecue : la pièce comme tout meuble, puis, dans son repère, le lit de
 * braise et les viandes posées sur la grille. Une viande retournée saute et se
 * retourne pendant quelques ticks.
 */
public class BarbecueRenderer extends MeubleRenderer<BarbecueBlockEntity> {

    /** Durée du retournement, en ticks. */
    private static final float RETOURNEMENT = 8f;
    /** Hauteur du saut d'une viande retournée, en pixels. */
    private static final float SAUT = 3f;

    public BarbecueRenderer(BlockEntityRendererProvider.Context contexte) {
        super(contexte);
    }

    @Override
    public void render(BarbecueBlockEntity be, float partiel, PoseStack pile, MultiBufferSource tampons, int lumiere,
                       int recouvrement) {
        super.render(be, partiel, pile, tampons, lumiere, recouvrement);
        BlockState etat = be.getBlockState();
        if (!(etat.getBlock() instanceof MeubleBlock)) {
            return;
        }
        Gabarits.Gabarit g = be.gabarit();
        float temps = (be.getLevel() != null ? be.getLevel().getGameTime() : 0) + partiel;

        // Le repère de la pièce, en pixels, tourné comme ses parties.
        float lacet = etat.getValue(MeubleBlock.FACE).toYRot();
        pile.pushPose();
        pile.translate(0.5, 0.0, 0.5);
        pile.mulPose(Axis.YP.rotationDegrees(-lacet + 180.0F));
        pile.translate(-0.5, 0.0, -0.5);
        pile.scale(1 / 16f, 1 / 16f, 1 / 16f);

        // Pas de braises au gaz.
        if (!be.auGaz() && g.bassin().length == 6) {
            RenduBraises.dessiner(be, pile, tampons, lumiere, temps);
        }

        float[][] places = g.places();
        for (int p = 0; p < be.places() && p < places.length; p++) {
            if (be.viande(p).isEmpty()) {
                continue;
            }
            pile.pushPose();
            pile.translate(places[p][0], g.assise(), places[p][1]);
            float depuis = temps - be.retourne(p);
            if (be.retourne(p) > 0 && depuis >= 0 && depuis < RETOURNEMENT) {
                // La viande saute et tourne autour de son milieu ; à la fin, la face
                // qui cuisait se retrouve dessus.
                float u = depuis / RETOURNEMENT;
                float demi = Formes.de(be.forme(p)).epaisseur() / 2f;
                pile.translate(0, SAUT * Mth.sin(u * Mth.PI) + demi, 0);
                pile.mulPose(Axis.XP.rotationDegrees(180f * (1f - PoseChien.lisse(u))));
                pile.translate(0, -demi, 0);
            }
            RenduViande.dessiner(pile, tampons, lumiere, be.forme(p), be.cuisson(p, false), be.cuisson(p, true),
                    be.viande(p).has(Jardin.MARINEE.get()));
            pile.popPose();
        }
        pile.popPose();
    }
}
