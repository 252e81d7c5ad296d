/*
 * Draws the string of lights hanging between two hook blocks, from the hook that carries it.
 * `render` first checks that the hook carries the cable, has a partner and still has a hook at
 * that partner's position. It then works out both attach points in the carrying block's frame and
 * samples a sagging parabola through them. Each cable segment is drawn as two crossed ribbons, lit
 * by the world light at that segment. Full-bright cubes in three alternating tints hang under it.
 * The render bounding box and the off-screen flag keep the cable drawn while it spans several
 * blocks.
 */
package com.ixrera.client;

import com.ixrera.guirlande.CrochetBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * La guirlande : un câble qui ploie entre les deux crochets, des ampoules
 * allumées le long. Seul le crochet qui la porte la dessine.
 */
public class GuirlandeRenderer implements BlockEntityRenderer<CrochetBlock.Crochet> {

    private static final RenderType TYPE = RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS);
    /** Demi-épaisseur du câble, en blocs. */
    private static final float CABLE = 0.02f;
    /** Demi-côté d'une ampoule, en blocs. */
    private static final float AMPOULE = 0.045f;
    /** Écart visé entre deux ampoules, en blocs. */
    private static final double ECART = 0.6;

    public GuirlandeRenderer(BlockEntityRendererProvider.Context contexte) {}

    /** La flèche du câble : d'autant plus bas qu'il est long. */
    private static double fleche(double longueur) {
        // The sag grows linearly with the span: a 5-block cable dips 0.12 + 0.3 = 0.42 blocks at
        // its middle.
        return 0.12 + 0.06 * longueur;
    }

    @Override
    public void render(CrochetBlock.Crochet c, float partiel, PoseStack pile, MultiBufferSource tampons, int lumiere,
                       int recouvrement) {
        Level monde = c.getLevel();
        // Only the hook whose `porte` is set draws, so a shared cable is not drawn twice. A
        // missing partner or level draws nothing.
        if (!c.porte || c.partenaire == null || monde == null) {
            return;
        }
        BlockState autre = monde.getBlockState(c.partenaire);
        // If the partner position no longer holds a hook block, nothing is drawn.
        if (!(autre.getBlock() instanceof CrochetBlock)) {
            return;
        }
        BlockPos ici = c.getBlockPos();
        double[] a = CrochetBlock.accroche(c.getBlockState());
        double[] b = CrochetBlock.accroche(autre);
        // Les deux points d'accroche, dans le repère du bloc qui porte.
        Vec3 depart = new Vec3(a[0], a[1], a[2]);
        // The partner's attach point is shifted by the difference between the two block positions,
        // so both ends share the carrying block's coordinates, where the pose stack already
        // stands.
        Vec3 arrivee = new Vec3(b[0] + c.partenaire.getX() - ici.getX(), b[1] + c.partenaire.getY() - ici.getY(),
                b[2] + c.partenaire.getZ() - ici.getZ());
        double longueur = depart.distanceTo(arrivee);
        double fleche = fleche(longueur);

        // Le câble : une parabole découpée en segments.
        int n = Math.max(8, (int) Math.ceil(longueur * 4));
        // Holds n + 1 points for n segments. n is four per block with at least 8, so a 3.2-block
        // span gives ceil(12.8) = 13.
        Vec3[] p = new Vec3[n + 1];
        for (int i = 0; i <= n; i++) {
            double t = i / (double) n;
            p[i] = point(depart, arrivee, fleche, t);
        }
        VertexConsumer vc = tampons.getBuffer(TYPE);
        PoseStack.Pose repere = pile.last();
        TextureAtlasSprite gaine = Pinceau.imageDuJeu("block/black_concrete");
        int blanc = Pinceau.argb(1f, 1f, 1f, 1f);
        Vec3 coin = Vec3.atLowerCornerOf(ici);
        for (int i = 0; i < n; i++) {
            Vec3 milieu = coin.add(p[i].add(p[i + 1]).scale(0.5));
            // The points are relative to the block, so the corner is added to sample the world
            // light at each segment's midpoint; a long cable shades along its length.
            int lum = LevelRenderer.getLightColor(monde, BlockPos.containing(milieu));
            segment(vc, repere, gaine, p[i], p[i + 1], blanc, lum);
        }

        // Les ampoules, en pleine lumière, pendues sous le câble.
        TextureAtlasSprite verre = Pinceau.imageDuJeu("block/white_concrete");
        // There is about one bulb per 0.6 blocks, and at least one: a 3.2-block span gives
        // round(5.33) = 5.
        int k = Math.max(1, (int) Math.round(longueur / ECART));
        for (int i = 0; i < k; i++) {
            // Bulbs sit at the centres of k equal stretches (t = 0.1, 0.3 … 0.9 for k = 5). Each
            // is lowered by its half-side plus the cable's half-thickness, so its top meets the
            // cable's underside.
            Vec3 q = point(depart, arrivee, fleche, (i + 0.5) / k).add(0, -AMPOULE - CABLE, 0);
            // Trois teintes chaudes en alternance.
            int teinte = i % 3 == 0 ? Pinceau.argb(1f, 1f, 0.86f, 0.55f)
                    : i % 3 == 1 ? Pinceau.argb(1f, 1f, 0.93f, 0.72f) : Pinceau.argb(1f, 1f, 0.78f, 0.45f);
            cube(vc, repere, verre, q, AMPOULE, teinte, LightTexture.FULL_BRIGHT);
        }
    }

    /** Le point du câble à l'avancée t (0..1). */
    private static Vec3 point(Vec3 a, Vec3 b, double fleche, double t) {
        // This is a straight interpolation lowered by 4·fleche·t(1−t), which is zero at both ends
        // and exactly fleche at t = 0.5.
        return a.add(b.subtract(a).scale(t)).add(0, -4 * fleche * t * (1 - t), 0);
    }

    /** Un segment de câble : deux rubans en croix, visibles de tous côtés. */
    private static void segment(VertexConsumer vc, PoseStack.Pose repere, TextureAtlasSprite image, Vec3 p, Vec3 q,
                                int argb, int lumiere) {
        Vec3 d = q.subtract(p);
        // Un segment vertical n'a pas de côté horizontal : on en prend un.
        Vec3 cote = Math.abs(d.x) + Math.abs(d.z) < 1e-6 ? new Vec3(1, 0, 0) : d.cross(new Vec3(0, 1, 0));
        // Crossing the direction with the up axis gives a horizontal half-width; the earlier
        // fallback covers a vertical segment, where that cross product would be zero.
        cote = cote.normalize().scale(CABLE);
        // This second half-width is perpendicular to both the segment and the first one, so the
        // two ribbons cross at right angles.
        Vec3 dessus = d.cross(cote).normalize().scale(CABLE);
        for (Vec3 e : new Vec3[]{cote, dessus}) {
            // Each ribbon's normal is the other ribbon's half-width direction, which is
            // perpendicular to its own face.
            Vec3 normale = (e == cote ? dessus : cote).normalize();
            Pinceau.quad(vc, repere, image, new float[][]{f(p.subtract(e)), f(p.add(e)), f(q.add(e)), f(q.subtract(e))},
                    new float[][]{{0, 0}, {0.125f, 0}, {0.125f, 1}, {0, 1}},
                    (float) normale.x, (float) normale.y, (float) normale.z, argb, lumiere);
        }
    }

    /** Un petit cube centré en c. */
    private static void cube(VertexConsumer vc, PoseStack.Pose repere, TextureAtlasSprite image, Vec3 c, float r,
                             int argb, int lumiere) {
        float x0 = (float) c.x - r, y0 = (float) c.y - r, z0 = (float) c.z - r;
        float x1 = (float) c.x + r, y1 = (float) c.y + r, z1 = (float) c.z + r;
        // Every face samples only the middle of the texture, 0.4 to 0.6, so each bulb shows a flat
        // tint.
        float[][] uv = {{0.4f, 0.4f}, {0.6f, 0.4f}, {0.6f, 0.6f}, {0.4f, 0.6f}};
        Pinceau.quad(vc, repere, image, new float[][]{{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}}, uv, 0, 0, -1, argb, lumiere);
        Pinceau.quad(vc, repere, image, new float[][]{{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}}, uv, 0, 0, 1, argb, lumiere);
        Pinceau.quad(vc, repere, image, new float[][]{{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}}, uv, -1, 0, 0, argb, lumiere);
        Pinceau.quad(vc, repere, image, new float[][]{{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}}, uv, 1, 0, 0, argb, lumiere);
        Pinceau.quad(vc, repere, image, new float[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}}, uv, 0, 1, 0, argb, lumiere);
        Pinceau.quad(vc, repere, image, new float[][]{{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}}, uv, 0, -1, 0, argb, lumiere);
    }

    private static float[] f(Vec3 v) {
        return new float[]{(float) v.x, (float) v.y, (float) v.z};
    }

    @Override
    public boolean shouldRenderOffScreen(CrochetBlock.Crochet c) {
        // This stays true so the cable keeps drawing while the carrying block is out of view but
        // part of the span is on screen.
        return true;
    }

    /** Une boîte qui tient les deux crochets et la flèche du câble. */
    @Override
    public AABB getRenderBoundingBox(CrochetBlock.Crochet c) {
        BlockPos ici = c.getBlockPos();
        if (c.partenaire == null) {
            return new AABB(ici);
        }
        Vec3 a = Vec3.atLowerCornerOf(ici), b = Vec3.atLowerCornerOf(c.partenaire);
        // The box spans both lower corners and is grown by one block, covering the attach points
        // inside either block, plus the sag so the lowest point stays inside.
        return new AABB(a, b).inflate(1 + fleche(a.distanceTo(b)));
    }
}
