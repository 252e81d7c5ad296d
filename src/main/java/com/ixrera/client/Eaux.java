package com.ixrera.client;

import com.ixrera.Gabarits;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/**
 * L'eau de la fontaine : la surface calme sur le bassin et, allumée, les jets qui
 * tombent de chaque bec dans le bassin, leur texture défilant avec le temps.
 */
final class Eaux {

    private static final RenderType VOILE = RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);
    /** Demi-largeur d'un jet, en pixels. */
    private static final float JET = 0.45f;
    /** Défilement de l'eau qui tombe, en pixels par tick. */
    private static final float CHUTE = 0.9f;

    private Eaux() {}

    /** Dessin dans le repère tourné de la pièce, en blocs. */
    static void fontaine(PoseStack pile, MultiBufferSource tampons, Gabarits.Gabarit g, int lumiere,
                         boolean allume, Level monde, float partiel) {
        float[] b = g.bassin();
        float temps = (monde != null ? monde.getGameTime() : 0) + partiel;

        pile.pushPose();
        pile.scale(1 / 16f, 1 / 16f, 1 / 16f);
        PoseStack.Pose repere = pile.last();
        VertexConsumer vc = tampons.getBuffer(VOILE);
        TextureAtlasSprite calme = Pinceau.imageDuJeu("block/water_still");
        TextureAtlasSprite courante = Pinceau.imageDuJeu("block/water_flow");

        // La surface, juste sous le haut du bassin ; elle frémit sous les jets.
        float y = b[4] - 0.2f + (allume ? 0.08f * Mth.sin(temps * 0.35f) : 0f);
        int bleu = Pinceau.argb(0.8f, 0.25f, 0.46f, 0.89f);
        for (float x0 = b[0]; x0 < b[3]; x0 += 16) {
            for (float z0 = b[2]; z0 < b[5]; z0 += 16) {
                // Une tuile par seizaine de pixels : la texture n'est jamais étirée.
                float x1 = Math.min(x0 + 16, b[3]), z1 = Math.min(z0 + 16, b[5]);
                float du = (x1 - x0) / 16f, dv = (z1 - z0) / 16f;
                Pinceau.quad(vc, repere, calme,
                        new float[][]{{x0, y, z0}, {x0, y, z1}, {x1, y, z1}, {x1, y, z0}},
                        new float[][]{{0, 0}, {0, dv}, {du, dv}, {du, 0}}, 0, 1, 0, bleu, lumiere);
            }
        }

        if (allume) {
            int clair = Pinceau.argb(0.7f, 0.62f, 0.8f, 0.98f);
            float[][] becs = g.flammes();
            for (int k = 0; k < becs.length; k++) {
                float[] f = becs[k];
                if (f[1] <= y) {
                    continue;
                }
                // Le jet ondule à peine ; sa texture descend avec le temps.
                float x = f[0] + 0.12f * Mth.sin(temps * 0.21f + k * 1.7f);
                float z = f[2] + 0.12f * Mth.cos(temps * 0.17f + k * 2.3f);
                float v = -temps * CHUTE / 16f;
                ruban(vc, repere, courante, x, z, f[1], y, JET, 0, v, clair, lumiere);
                ruban(vc, repere, courante, x, z, f[1], y, 0, JET, v, clair, lumiere);
                // L'écume où le jet touche l'eau.
                float r = 1.1f + 0.25f * Mth.sin(temps * 0.6f + k);
                float e = y + 0.05f;
                Pinceau.quad(vc, repere, calme,
                        new float[][]{{x - r, e, z - r}, {x - r, e, z + r}, {x + r, e, z + r}, {x + r, e, z - r}},
                        new float[][]{{0, 0}, {0, 0.15f}, {0.15f, 0.15f}, {0.15f, 0}}, 0, 1, 0,
                        Pinceau.argb(0.55f, 0.85f, 0.93f, 1f), lumiere);
            }
        }
        pile.popPose();
    }

    /**
     * Un ruban vertical de {@code haut} à {@code bas}, large de 2·(dx, dz) ; la texture y
     * commence à {@code v} et se répète tous les seize pixels, coupée à chaque raccord.
     */
    private static void ruban(VertexConsumer vc, PoseStack.Pose repere, TextureAtlasSprite image,
                              float x, float z, float haut, float bas, float dx, float dz, float v,
                              int argb, int lumiere) {
        float u = 2 * Math.max(dx, dz) / 16f;
        float nx = dz > 0 ? 1 : 0, nz = dx > 0 ? 1 : 0;
        float va = v - (float) Math.floor(v);
        float ya = haut;
        for (int garde = 0; ya > bas && garde < 64; garde++) {
            float yb = Math.max(bas, ya - (1f - va) * 16f);
            float vb = va + (ya - yb) / 16f;
            Pinceau.quad(vc, repere, image,
                    new float[][]{{x - dx, ya, z - dz}, {x + dx, ya, z + dz}, {x + dx, yb, z + dz}, {x - dx, yb, z - dz}},
                    new float[][]{{0, va}, {u, va}, {u, vb}, {0, vb}}, nx, 0, nz, argb, lumiere);
            ya = yb;
            va = vb >= 0.9999f ? 0f : vb;
        }
    }
}
