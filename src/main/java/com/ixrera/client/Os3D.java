/*
 * Builds a bone mesh once, when the class loads, as a flat array of eight floats per vertex
 * (position, normal, u, v) and four vertices per quad. A shaft of four ring-to-ring segments with
 * 10 sides runs along x, and a UV sphere sits at each of (±3.1, 0, ±0.56). That makes 40 shaft
 * quads plus 240 sphere quads, 1120 vertices in all. dessiner streams the array unchanged into an
 * entity cutout buffer, mapping u and v into the bone block side sprite and tinting with COULEUR,
 * in whatever frame the caller's pose gives.
 */
package com.ixrera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Os modelé en 3D : un fût de révolution le long de l'axe x et quatre nœuds
 * sphériques aux extrémités, maillés une fois en quads, texturés avec le sprite
 * {@code minecraft:block/bone_block_side}.
 */
final class Os3D {

    private Os3D() {
    }

    /**
     * The shaft spans x from -FUT to FUT. Each knot of radius NOEUD_R is centred at ±NOEUD_X along
     * x and ±NOEUD_Z along z.
     */
    static final float FUT = 2.9f, NOEUD_X = 3.1f, NOEUD_Z = 0.56f, NOEUD_R = 0.72f,
            RAYON = 0.72f;
    private static final ResourceLocation MATIERE = ResourceLocation.withDefaultNamespace("block/bone_block_side");
    /** Teinte d'os mêlée à la matière. */
    private static final int COULEUR = 0xFFF6F0E2;
    private static final float[] SOMMETS = maillage();

    private static float[] maillage() {
        List<float[]> s = new ArrayList<>();
        // fût le long de l'axe x : {position, rayon} de chaque anneau
        float[][] anneaux = {{-FUT, 0.50f}, {-1.595f, 0.42f}, {0f, 0.39f},
                {1.595f, 0.42f}, {FUT, 0.50f}};
        int n = 10;
        // Each neighbouring pair of rings is joined by n quads, with vertices in the order ring r
        // at t0, ring r+1 at t0, ring r+1 at t1, ring r at t1.
        for (int rang = 0; rang + 1 < anneaux.length; rang++) {
            for (int k = 0; k < n; k++) {
                float t0 = Mth.TWO_PI * k / n, t1 = Mth.TWO_PI * (k + 1) / n;
                float[][] quad = {anneau(anneaux[rang], t0), anneau(anneaux[rang + 1], t0),
                        anneau(anneaux[rang + 1], t1), anneau(anneaux[rang], t1)};
                for (float[] p : quad) s.add(p);
            }
        }
        // quatre nœuds : sphères (latitude/longitude) aux extrémités du fût
        for (int bx = -1; bx <= 1; bx += 2) {
            for (int bz = -1; bz <= 1; bz += 2) {
                boule(s, bx * NOEUD_X, 0f, bz * NOEUD_Z, NOEUD_R);
            }
        }
        // Each list entry holds exactly eight floats, so entry i fills slots i*8 to i*8+7.
        float[] r = new float[s.size() * 8];
        for (int i = 0; i < s.size(); i++) {
            System.arraycopy(s.get(i), 0, r, i * 8, 8);
        }
        return r;
    }

    /** {x, y, z, nx, ny, nz, u, v} : normale radiale. */
    private static float[] anneau(float[] cercle, float a) {
        // The normal is purely radial and ignores the shaft's taper. u runs from 0.35 to 0.45
        // along the length, and v from 0.3 to 0.7 around it: a ring at x = 0 gets u = 0.40.
        float c = Mth.cos(a), d = Mth.sin(a);
        return new float[]{cercle[0], cercle[1] * c, cercle[1] * d,
                0f, c, d, 0.35f + 0.10f * (cercle[0] + FUT) / (2 * FUT), 0.3f + 0.4f * a / Mth.TWO_PI};
    }

    private static void boule(List<float[]> s, float cx, float cy, float cz, float r) {
        // Six latitude bands run from -π/2 to π/2, each cut into ten longitude steps, making 60
        // quads per knot.
        int lat = 6, lon = 10;
        for (int i = 0; i < lat; i++) {
            float p0 = Mth.PI * i / lat - Mth.HALF_PI, p1 = Mth.PI * (i + 1) / lat - Mth.HALF_PI;
            for (int j = 0; j < lon; j++) {
                float l0 = Mth.TWO_PI * j / lon, l1 = Mth.TWO_PI * (j + 1) / lon;
                float[][] q = {point(cx, cy, cz, r, p0, l0), point(cx, cy, cz, r, p1, l0),
                        point(cx, cy, cz, r, p1, l1), point(cx, cy, cz, r, p0, l1)};
                for (float[] p : q) s.add(p);
            }
        }
    }

    private static float[] point(float cx, float cy, float cz, float r, float lat, float lon) {
        // The unit normal from the two angles also gives the position, centre plus r times normal.
        // The UV stays in a small patch around (0.38, 0.45).
        float nx = Mth.cos(lat) * Mth.cos(lon), ny = Mth.sin(lat), nz = Mth.cos(lat) * Mth.sin(lon);
        return new float[]{cx + r * nx, cy + r * ny, cz + r * nz, nx, ny, nz,
                0.38f + 0.06f * nx, 0.45f + 0.10f * ny};
    }

    /** Dessin de l'os dans le repère donné. */
    static void dessiner(PoseStack.Pose pose, MultiBufferSource tampons, int lumiere) {
        TextureAtlasSprite image = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(MATIERE);
        // The entity cutout type without culling expects overlay and normal per vertex, which is
        // why both are set. setNormal with the pose transforms each normal with it.
        VertexConsumer vc = tampons.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
        float[] s = SOMMETS;
        for (int i = 0; i < s.length; i += 8) {
            vc.addVertex(pose, s[i], s[i + 1], s[i + 2])
                    .setColor(COULEUR)
                    .setUv(image.getU(s[i + 6]), image.getV(s[i + 7]))
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(lumiere)
                    .setNormal(pose, s[i + 3], s[i + 4], s[i + 5]);
        }
    }
}
