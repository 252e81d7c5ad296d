package com.ixrera.client;

import com.ixrera.barbecue.BarbecueBlockEntity;
import com.ixrera.barbecue.Braises;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;

/**
 * Le lit de braise : pas de cube, des aspérités empilées.
 *
 * <p>Trois couches qui se superposent :
 * <ul>
 *   <li>le morceau brut, ou une galette de cendre une fois consumé ;</li>
 *   <li>une cendre qui le ceint d'autant plus fort qu'il a brûlé ;</li>
 *   <li>une lueur rouge qui palpite selon sa chaleur propre,
 *       et qui gonfle quand on souffle dessus.</li>
 * </ul>
 * Enfin, tant que quelque chose chauffe encore, un halo incandescent couvre
 * tout le bassin.
 */
final class RenduBraises {

    private static final RenderType OPAQUE =
            RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS);

    private static final RenderType VOILE =
            RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);

    private static final RenderType LUEUR =
            RenderType.eyes(TextureAtlas.LOCATION_BLOCKS);

    private RenduBraises() {
    }

    static void dessiner(BarbecueBlockEntity be, PoseStack pile,
                         MultiBufferSource tampons, int lumiere, float temps) {
        Braises b = Braises.de(be.gabarit());
        PoseStack.Pose repere = pile.last();

        TextureAtlasSprite charbon = Pinceau.image("block/braise/charbon");
        TextureAtlasSprite cendre = Pinceau.image("block/braise/cendre");
        TextureAtlasSprite incandescent = Pinceau.image("block/braise/incandescent");

        float souffle = be.souffle();

        VertexConsumer opaque = tampons.getBuffer(OPAQUE);
        for (int i = 0; i < Braises.NOMBRE; i++) {
            Braises.Morceau m = b.morceau(i);
            if (be.vie(i) > 0f) {
                faces(opaque, repere, charbon,
                        coins(m, taille(m, be.vie(i)), 0.62f),
                        Pinceau.argb(1f, 1f, 1f, 1f), lumiere);
            } else if (be.cendre(i)) {
                // Morceau consumé : une galette de cendre, plus petite et plus
                // basse, prend sa place.
                faces(opaque, repere, cendre,
                        coins(m, m.taille() * 0.62f, 0.32f),
                        Pinceau.argb(1f, 0.92f, 0.91f, 0.89f), lumiere);
            }
        }

        // La couche translucide : la cendre qui rampe sur le morceau, et les
        // braises rouges.
        VertexConsumer voile = tampons.getBuffer(VOILE);
        TextureAtlasSprite rougeoyant = Pinceau.image("block/braise/rougeoyant");
        for (int i = 0; i < Braises.NOMBRE; i++) {
            float vie = be.vie(i);
            // Consumed pieces already got their opaque ash patty.
            if (vie <= 0f) {
                continue;
            }
            Braises.Morceau m = b.morceau(i);
            float[][] c = coins(m, taille(m, vie), 0.62f);

            float use = usure(vie);
            if (use > 0.02f) {
                faces(voile, repere, cendre, c,
                        Pinceau.argb(Math.min(0.85f, use * 1.1f), 1f, 1f, 1f), lumiere);
            }

            float feu = be.feu(i);
            if (feu > 0f) {
                // Opacité du rougeoiement : chaleur, palpitation et souffle,
                // atténuée par l'usure.
                float alpha = Mth.clamp(
                        feu * (0.55f + 0.3f * palpite(m, temps))
                                * (0.85f + 0.3f * souffle) * (1f - 0.35f * use),
                        0f, 1f);
                // Full brightness, so the glow ignores ambient light.
                faces(voile, repere, rougeoyant, c,
                        Pinceau.argb(alpha, 1f, 1f, 1f), LightTexture.FULL_BRIGHT);
            }
        }

        // La lueur au-dessus des braises incandescentes.
        VertexConsumer lueur = tampons.getBuffer(LUEUR);
        float total = 0f;
        for (int i = 0; i < Braises.NOMBRE; i++) {
            float feu = be.feu(i);
            // A piece with no life left is never lit, even if it still has heat.
            if (be.vie(i) <= 0f || feu <= 0f) {
                continue;
            }
            Braises.Morceau m = b.morceau(i);
            // Intensity goes into the colour channels, not alpha, and is summed for the pool glow.
            float l = feu * palpite(m, temps) * (0.75f + 0.55f * souffle)
                    * (1f - 0.5f * usure(be.vie(i)));
            total += l;

            faces(lueur, repere, incandescent,
                    coins(m, taille(m, be.vie(i)), 0.62f),
                    Pinceau.argb(1f, l, l * 0.9f, l * 0.8f), LightTexture.FULL_BRIGHT);
        }

        // Below this threshold the pool glow would be almost invisible and is not drawn.
        if (total > 0.05f) {
            // Read as min x, floor y, min z, then max x, and index 5 as max z.
            float[] bac = be.gabarit().bassin();
            // Saturates once the summed glow reaches 14. Example: total 7 with no breath gives 0.5
            // × 0.8 = 0.4.
            float chaleur = Mth.clamp(total / 14f, 0f, 1f) * (0.8f + 0.4f * souffle);
            float y = bac[1] + 0.05f; // au ras du fond, jamais dedans
            TextureAtlasSprite nappe = Pinceau.image("block/braise/lueur");
            // Nappe qui déborde d'une unité tout autour du bassin.
            Pinceau.quad(lueur, repere, nappe,
                    new float[][]{
                            {bac[0] - 1f, y, bac[2] - 1f},
                            {bac[3] + 1f, y, bac[2] - 1f},
                            {bac[3] + 1f, y, bac[5] + 1f},
                            {bac[0] - 1f, y, bac[5] + 1f},
                    },
                    new float[][]{{0, 0}, {1, 0}, {1, 1}, {0, 1}},
                    0, 1, 0, Pinceau.argb(1f, chaleur, chaleur, chaleur),
                    LightTexture.FULL_BRIGHT);
        }
    }

    /** Palpitation propre à chaque morceau, déphasée par sa graine. */
    private static float palpite(Braises.Morceau m, float temps) {
        // The product of two sines stays in [-1, 1], so the result ranges from 0.44 to 1.0.
        return 0.72f
                + 0.28f * Mth.sin(temps * 0.07f + m.graine() * 0.001f)
                * Mth.sin(temps * 0.031f + m.graine() * 0.0007f);
    }

    private static float taille(Braises.Morceau m, float vie) {
        // At full life the piece keeps its size; at zero it shrinks to 55%. Example: size 0.4,
        // life 0.5 gives 0.31.
        return m.taille() * (0.55f + 0.45f * vie);
    }

    /** Usure entre 0 et 1, qui croît à mesure que la vie baisse. */
    private static float usure(float vie) {
        // The clamp keeps pow from getting a negative base, which would give NaN. Life 0.5 gives
        // about 0.435.
        return (float) Math.pow(Mth.clamp(1f - vie, 0f, 1f), 1.2);
    }

    /**
     * Les huit sommets d'un pavé tourné selon le lacet du morceau, chaque
     * sommet légèrement déformé selon la graine.
     */
    private static float[][] coins(Braises.Morceau m, float taille, float haut) {
        float lx = taille * 0.5f;
        float lz = taille * 0.38f;
        float ly = taille * haut;
        float ca = Mth.cos(m.lacet() * Mth.DEG_TO_RAD);
        float sa = Mth.sin(m.lacet() * Mth.DEG_TO_RAD);

        float[][] c = new float[8][];
        int g = m.graine();
        for (int k = 0; k < 8; k++) {
            // Bit 0 of k picks the x side, bit 1 bottom or top, bit 2 the z side. The index tables
            // in faces rely on this order.
            float x = (k & 1) == 0 ? -lx : lx;
            float y = (k & 2) == 0 ? 0f : ly;
            float z = (k & 4) == 0 ? -lz : lz;

            // Chaque sommet a ses trois bits de graine : c'est l'aspérité.
            int h = g >>> (k * 3);
            // Each corner reads its own seed window starting at bit k*3, so k = 7 shifts by 21.
            // The x, z and y factors take overlapping 3-bit slices of it. x and z are scaled
            // between 0.8 and 1.2.
            x *= 0.8f + 0.4f * ((h & 7) / 7f);
            z *= 0.8f + 0.4f * (((h >> 1) & 7) / 7f);
            if (y > 0f) {
                // Only top corners are stretched, between 0.75 and 1.25, so the base stays flat on
                // y = 0.
                y *= 0.75f + 0.5f * (((h >> 2) & 7) / 7f);
            }

            // Yaw rotation about the vertical axis, then translation to the piece's position.
            c[k] = new float[]{m.x() + x * ca - z * sa, m.y() + y, m.z() + x * sa + z * ca};
        }
        return c;
    }

    /** Cinq faces : le dessous n'est jamais tracé. */
    private static void faces(VertexConsumer vc, PoseStack.Pose repere,
                              TextureAtlasSprite image, float[][] c, int argb, int lumiere) {
        // Nord, sud, ouest, est, haut, bas.
        int[][] f = {
                {0, 1, 3, 2},
                {4, 6, 7, 5},
                {0, 2, 6, 4},
                {1, 5, 7, 3},
                {2, 3, 7, 6},
                {0, 4, 5, 1},
        };
        float[][] n = {
                {0, 0, -1}, {0, 0, 1}, {-1, 0, 0},
                {1, 0, 0}, {0, 1, 0}, {0, -1, 0},
        };
        float[][] uv = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

        for (int k = 0; k < 6; k++) {
            // Index 5 is the bottom face.
            if (k == 5) {
                continue;
            }
            Pinceau.quad(vc, repere, image,
                    new float[][]{c[f[k][0]], c[f[k][1]], c[f[k][2]], c[f[k][3]]},
                    uv, n[k][0], n[k][1], n[k][2], argb, lumiere);
        }
    }
}
