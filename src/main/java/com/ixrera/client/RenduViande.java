/*
 * Draws one piece of meat from its shape's outline and bone data. How far it has cooked sets how
 * much it shrinks across and how much it swells in height. Both faces and the side are drawn first
 * as opaque raw flesh, along with a tinted bone. Then translucent layers are stacked on the same
 * surfaces: the cooked texture, the optional marinade and a burn veil. The opacity of each layer
 * comes from the top and bottom cooking values through cuit and brule. The whole drawing sits
 * between one push and pop of the pose stack.
 */
package com.ixrera.client;

import com.ixrera.barbecue.Formes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;

/**
 * Rend une pièce de viande à partir de sa forme (contour + profil bombé), avec
 * la cuisson du dessus et du dessous : crue → cuite → brûlée, plus l'os et la
 * marinade éventuels.
 */
final class RenduViande {

    // opaque : chair crue et os ; voile : cuisson, marinade, brûlure
    private static final RenderType OPAQUE = RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS);
    private static final RenderType VOILE = RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);

    private RenduViande() {}

    /** Courbe de cuisson visuelle : la brunissure est vive au début, plus lente sur la fin. */
    static float cuit(float c) {
        // The value is clamped to 0..1 and then raised to 0.75, so early cooking shows faster than
        // it progresses: 0.5 gives about 0.59.
        return (float) Math.pow(Mth.clamp(c, 0, 1), 0.75);
    }

    /** Voile de brûlure : naît à partir de 1,6 et devient plein à 3. */
    static float brule(float c) {
        // This is a linear ramp from 0 at 1.6 to 1 at 3.0 (1.6 + 1.4), clamped on both ends: 2.3
        // gives 0.5, and any value at or below 1.6 gives 0.
        return Mth.clamp((c - 1.6f) / 1.4f, 0, 1);
    }

    /** Dessine pièce + os + marinade. */
    static void dessiner(PoseStack pile, MultiBufferSource tampons, int lumiere, String nom,
                         float dessus, float dessous, boolean marinee) {
        Formes.Forme f = Formes.de(nom);
        // The more cooked face drives both the shrink and the swell, so a piece seared on one side
        // still changes shape.
        float k = Math.max(cuit(dessus), cuit(dessous)); // 0 crue → 1 cuite

        pile.pushPose();
        // La pièce se tasse à peine en cuisant (≤ 7 % sur x et z).
        float retrait = 1f - 0.07f * k;
        // Only x and z are scaled, so the thickness is left to the geometry: k = 1 gives 0.93.
        pile.scale(retrait, 1f, retrait);
        // En cuisant, la pièce gonfle jusqu'à 12 % en épaisseur.
        Geometrie g = new Geometrie(f, f.epaisseur() * (1f + 0.12f * k));
        // The pose is captured after the scale, so the surfaces and the bone all inherit the
        // shrink.
        PoseStack.Pose repere = pile.last();

        String n = "block/viande/" + f.nom();
        // Index 0 is always the raw sprite and index 1 the cooked one, for both the top and the
        // side.
        TextureAtlasSprite[] imagesDessus = {Pinceau.image(n + "_dessus_cru"), Pinceau.image(n + "_dessus_cuit")};
        TextureAtlasSprite[] flanc = {Pinceau.image(n + "_flanc_cru"), Pinceau.image(n + "_flanc_cuit")};
        TextureAtlasSprite brule = Pinceau.image("block/viande/brule");
        TextureAtlasSprite[] marinade = {
                Pinceau.image("block/viande/marinade_crue"), Pinceau.image("block/viande/marinade_cuite")};

        VertexConsumer opaque = tampons.getBuffer(OPAQUE);
        // The raw flesh is always drawn at full opacity in the opaque buffer, so every translucent
        // layer has a base and the piece never shows through.
        g.dessus(opaque, repere, imagesDessus[0], 1f, lumiere); // pleine chair crue
        g.fond(opaque, repere, imagesDessus[0], 1f, lumiere);
        g.flanc(opaque, repere, flanc[0], 1f, lumiere);
        // The bone takes the unclamped larger cooking value rather than cuit, so it can reach the
        // burn range of brule.
        os(f, opaque, repere, Math.max(dessus, dessous), lumiere);

        VertexConsumer voile = tampons.getBuffer(VOILE);
        // Transitions : la texture cuite apparaît progressivement par-dessus la crue.
        float cd = cuit(dessus), cb = cuit(dessous), cf = Math.max(cd, cb);
        // Layers below 0.01 opacity are skipped. The side uses the larger of the two face values,
        // because it joins both faces.
        if (cd > 0.01f) g.dessus(voile, repere, imagesDessus[1], cd, lumiere);
        if (cb > 0.01f) g.fond(voile, repere, imagesDessus[1], cb, lumiere);
        if (cf > 0.01f) g.flanc(voile, repere, flanc[1], cf, lumiere);
        if (marinee) { // marinade crue puis cuite selon la cuisson
            // The raw and cooked marinade fade across each other with opacities summing to 1. For
            // example cd = 0.3 gives 0.7 raw and 0.3 cooked.
            g.dessus(voile, repere, marinade[0], 1f - cd, lumiere);
            g.dessus(voile, repere, marinade[1], cd, lumiere);
            g.fond(voile, repere, marinade[0], 1f - cb, lumiere);
            g.fond(voile, repere, marinade[1], cb, lumiere);
        }
        // Brûlure : voile noir par-dessus.
        float bd = brule(dessus), bb = brule(dessous), bf = Math.max(bd, bb) * 0.85f;
        if (bd > 0.01f) g.dessus(voile, repere, brule, bd, lumiere);
        if (bb > 0.01f) g.fond(voile, repere, brule, bb, lumiere);
        if (bf > 0.01f) g.flanc(voile, repere, brule, bf, lumiere);

        // Popping the pose restores the stack, so the caller's pose is not left scaled.
        pile.popPose();
    }

    private static void os(Formes.Forme f, VertexConsumer vc, PoseStack.Pose repere, float cuisson, int lumiere) {
        float[] o = f.os();
        // The bone data is read as the start x and z, the end x and z, and the radius. Shorter
        // data means no bone is drawn.
        if (o.length < 5) return;
        TextureAtlasSprite image = Pinceau.image("block/viande/os");
        // Browning reaches 0.25 at full cooking and rises by up to 0.5 more with burn, so a
        // cooking value of 3 gives 0.75.
        float roux = Mth.clamp(cuisson, 0, 1) * 0.25f + brule(cuisson) * 0.5f;
        // Green and blue drop faster than red, so the bone turns brown: roux 0.25 gives about
        // 0.75, 0.675 and 0.6.
        int teinte = Pinceau.argb(1f, 1f - roux, 1f - roux * 1.3f, 1f - roux * 1.6f);
        float r = o[4];
        float dx = o[2] - o[0], dz = o[3] - o[1];
        float L = Mth.sqrt(dx * dx + dz * dz);
        // This is the unit direction of the bone in the horizontal plane.
        float ax = dx / L, az = dz / L; // axe
        int pans = 6;
        for (int i = 0; i < pans; i++) { // tube à six pans
            float a0 = Mth.TWO_PI * i / pans;
            float a1 = Mth.TWO_PI * (i + 1) / pans;
            float[][] p = new float[4][];
            // Each side panel of the tube runs the bone's full length, between two neighbouring
            // angles on its cross-section.
            float[] c0 = coin(o, ax, az, r, a0), c1 = coin(o, ax, az, r, a1);
            p[0] = new float[]{o[0] + c0[0], c0[1], o[1] + c0[2]};
            p[1] = new float[]{o[2] + c0[0], c0[1], o[3] + c0[2]};
            p[2] = new float[]{o[2] + c1[0], c1[1], o[3] + c1[2]};
            p[3] = new float[]{o[0] + c1[0], c1[1], o[1] + c1[2]};
            float am = (a0 + a1) / 2f;
            Pinceau.quad(vc, repere, image, p, new float[][]{
                    {0, (float) i / pans}, {1, (float) i / pans},
                    {1, (float) (i + 1) / pans}, {0, (float) (i + 1) / pans}},
                    -az * Mth.cos(am), Mth.sin(am), ax * Mth.cos(am), teinte, lumiere);
        }
        // Bout carré, un peu plus large que le tube, à l'extrémité de l'os.
        float[][] p = new float[4][];
        for (int i = 0; i < 4; i++) {
            // Turning the corners by a quarter pi puts them at the diagonals, so the square's
            // edges sit level and upright. Widening by 1.35 makes the cap stick out past the tube.
            float[] c = coin(o, ax, az, r * 1.35f, Mth.TWO_PI * i / 4f + 0.7853982f);
            float s = 0.01f;
            // The cap is pushed 0.01 past the end along the axis so it does not sit flat against
            // the tube's end.
            p[i] = new float[]{o[2] + ax * s + c[0], c[1], o[3] + az * s + c[2]};
        }
        Pinceau.quad(vc, repere, image, p, new float[][]{{0, 0}, {1, 0}, {1, 1}, {0, 1}}, ax, 0, az, teinte, lumiere);
    }

    private static float[] coin(float[] o, float ax, float az, float r, float a) {
        // The offset lies across the axis: its horizontal part is (-az, ax) times r cos a, and its
        // height is r + r sin a. The tube's centre is therefore at height r, and its lowest point
        // touches y = 0.
        return new float[]{-az * r * Mth.cos(a), r + r * Mth.sin(a), ax * r * Mth.cos(a)};
    }

    /** Surfaces d'une Formes.Forme élevée à une épaisseur donnée. */
    private static final class Geometrie {
        final int n;
        /**
         * For each outline vertex, bas is the bottom ring, milieu is where the side ends under the
         * rounded edge, and haut is the top ring pulled inward.
         */
        final float[][] bas, milieu, haut;
        /**
         * uFlanc holds the running perimeter length at each vertex, normalized to 0..1, with n + 1
         * entries so the last segment can close the loop.
         */
        final float[] centre, uFlanc;
        final float h, x0, z0, x1, z1;

        Geometrie(Formes.Forme f, float h) {
            this.h = h;
            float[] c = f.contour();
            n = c.length / 2;
            bas = new float[n][]; milieu = new float[n][]; haut = new float[n][];
            uFlanc = new float[n + 1];

            float cx = 0, cz = 0;
            for (int i = 0; i < n; i++) { cx += c[2 * i]; cz += c[2 * i + 1]; }
            // This centre is the average of the vertices, not the area centroid. The top fan meets
            // here and the side normals are oriented from it.
            cx /= n; cz /= n;
            // Capping the rounded edge at 45% of the height keeps the side's top, h - a, at least
            // 0.55h above the bottom.
            float a = Math.min(f.arrondi(), h * 0.45f); // congé du contour contre le flanc
            centre = new float[]{cx, h + f.bombe(), cz};

            float perimetre = 0;
            for (int i = 0; i < n; i++) {
                float x = c[2 * i], z = c[2 * i + 1];
                // The floor of 0.01 keeps a / r finite for a vertex lying on the centre.
                float r = Math.max(0.01f, Mth.sqrt((x - cx) * (x - cx) + (z - cz) * (z - cz)));
                // The top vertex moves inward by about a: r = 4 and a = 1 give s = 0.75. The 0.2
                // floor stops small pieces from collapsing to a point.
                float s = Math.max(0.2f, 1f - a / r); // bord du sommet rentré vers le centre
                bas[i] = new float[]{x, 0.02f, z};
                milieu[i] = new float[]{x, h - a, z};
                haut[i] = new float[]{cx + (x - cx) * s, h, cz + (z - cz) * s};
                // Wrapping j to 0 adds the closing edge from the last vertex back to the first.
                int j = (i + 1) % n;
                perimetre += Mth.sqrt((c[2 * j] - x) * (c[2 * j] - x) + (c[2 * j + 1] - z) * (c[2 * j + 1] - z));
                uFlanc[i + 1] = perimetre;
            }
            for (int i = 0; i <= n; i++) uFlanc[i] /= perimetre;
            x0 = f.x0(); z0 = f.z0(); x1 = f.x1(); z1 = f.z1();
        }

        float[] plan(float[] p) {
            // This maps x and z linearly onto 0..1 across the shape's bounds, so the top and
            // bottom textures are projected straight down. With bounds -4..4, x = 0 maps to 0.5.
            return new float[]{(p[0] - x0) / (x1 - x0), (p[2] - z0) / (z1 - z0)};
        }

        void dessus(VertexConsumer vc, PoseStack.Pose repere, TextureAtlasSprite image, float alpha, int lumiere) {
            int argb = Pinceau.argb(alpha, 1f, 1f, 1f);
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                // The last vertex is repeated, so each quad is really a triangle fanning out from
                // the raised centre.
                Pinceau.quad(vc, repere, image, new float[][]{centre, haut[j], haut[i], haut[i]},
                        new float[][]{plan(centre), plan(haut[j]), plan(haut[i]), plan(haut[i])},
                        0, 1, 0, argb, lumiere); // éventail du sommet
                float nx = (milieu[i][0] + milieu[j][0]) / 2 - centre[0], nz = (milieu[i][2] + milieu[j][2]) / 2 - centre[2];
                // The horizontal normal points from the centre toward the edge's midpoint. Scaling
                // it and y both by 0.7 tilts the normal of the rounded strip about 45°. The 1e-4
                // avoids division by zero.
                float l = Mth.sqrt(nx * nx + nz * nz) + 1e-4f; // congé : normale inclinée
                Pinceau.quad(vc, repere, image, new float[][]{milieu[i], milieu[j], haut[j], haut[i]},
                        new float[][]{plan(milieu[i]), plan(milieu[j]), plan(haut[j]), plan(haut[i])},
                        nx / l * 0.7f, 0.7f, nz / l * 0.7f, argb, lumiere);
            }
        }

        void fond(VertexConsumer vc, PoseStack.Pose repere, TextureAtlasSprite image, float alpha, int lumiere) {
            int argb = Pinceau.argb(alpha, 1f, 1f, 1f);
            float[] c = {centre[0], 0.02f, centre[2]};
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                // This is the same fan as the top, flat at y = 0.02 with its vertices in reverse
                // order and the normal pointing down.
                Pinceau.quad(vc, repere, image, new float[][]{c, bas[i], bas[j], bas[j]},
                        new float[][]{plan(c), plan(bas[i]), plan(bas[j]), plan(bas[j])}, 0, -1, 0, argb, lumiere);
            }
        }

        void flanc(VertexConsumer vc, PoseStack.Pose repere, TextureAtlasSprite image, float alpha, int lumiere) {
            int argb = Pinceau.argb(alpha, 1f, 1f, 1f);
            // This works out to a / h, so the side texture covers only the part of the height
            // below the rounded edge: h = 4 and a = 1 give 0.25.
            float vh = 1f - milieu[0][1] / h; // v du haut du flanc, sous le congé
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                // Turning the segment a quarter turn gives its perpendicular, whose sign depends
                // on which way the outline winds.
                float nx = bas[i][2] - bas[j][2], nz = bas[j][0] - bas[i][0]; // normale du segment
                float l = Mth.sqrt(nx * nx + nz * nz) + 1e-4f;
                float mx = (bas[i][0] + bas[j][0]) / 2 - centre[0], mz = (bas[i][2] + bas[j][2]) / 2 - centre[2];
                // If the perpendicular points toward the centre, judged by its dot product with
                // the centre-to-midpoint vector, it is flipped.
                float s = nx * mx + nz * mz < 0 ? -1 : 1; // normale toujours vers l'extérieur
                Pinceau.quad(vc, repere, image, new float[][]{bas[i], bas[j], milieu[j], milieu[i]},
                        new float[][]{{uFlanc[i], 1}, {uFlanc[i + 1], 1}, {uFlanc[i + 1], vh}, {uFlanc[i], vh}},
                        s * nx / l, 0, s * nz / l, argb, lumiere);
            }
        }
    }
}
