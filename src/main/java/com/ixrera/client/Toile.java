/*
 * Draws a trampoline sheet as a mesh of rings and spokes over the basin given by the template, and
 * sinks it under nearby living bodies. Each body found close enough to the sheet in height becomes
 * a dip, with a position in piece coordinates and a depth. Every mesh vertex is lowered by the sum
 * of bell-shaped dips, which fade toward the rim. Coordinates are in sixteenths of a block, with
 * the pose scaled to match.
 */
package com.ixrera.client;

import com.ixrera.Gabarits;
import com.ixrera.block.MeubleBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * La toile du trampoline : un maillage en anneaux et rayons sur le bassin, qui se
 * creuse sous chaque corps posé dessus.
 */
final class Toile {

    private static final RenderType TYPE = RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS);
    private static final int ANNEAUX = 8, RAYONS = 24;

    private Toile() {}

    static void dessiner(BlockEntity be, PoseStack pile, MultiBufferSource tampons, Gabarits.Gabarit g,
                         int lumiere, float partiel) {
        // Indices 0 to 2 and 3 to 5 are used as opposite corners of the basin, and b[1] gives the
        // height of the sheet.
        float[] b = g.bassin();
        float cx = (b[0] + b[3]) / 2f, cz = (b[2] + b[5]) / 2f;
        // Rayons × √2 : l'ellipse couvre les coins du bassin.
        float rx = (b[3] - b[0]) / 2f * 1.4142f, rz = (b[5] - b[2]) / 2f * 1.4142f;
        float y = b[1];

        // Corps proches de la toile, ramenés en coordonnées de pièce.
        List<float[]> poids = new ArrayList<>(); // { x, z, profondeur }
        BlockState etat = be.getBlockState();
        // With no level, or a block that is not a MeubleBlock, no dips are collected and the sheet
        // stays flat.
        if (be.getLevel() != null && etat.getBlock() instanceof MeubleBlock) {
            Vec3 coin = Vec3.atLowerCornerOf(be.getBlockPos());
            Vec3 centre = coin.add(MeubleBlock.point(cx, y, cz, etat.getValue(MeubleBlock.FACE)));
            for (LivingEntity e : be.getLevel().getEntitiesOfClass(LivingEntity.class,
                    new AABB(centre, centre).inflate(Math.max(rx, rz) / 16f + 0.3, 1.2, Math.max(rx, rz) / 16f + 0.3))) {
                Vec3 ici = e.getPosition(partiel);
                double h = ici.y - centre.y;
                // Only bodies between 0.3 below and 0.7 above the sheet press it down.
                if (h > -0.3 && h < 0.7) {
                    Vec3 l = MeubleBlock.versLaPiece(etat, be.getBlockPos(), ici);
                    // Le creux s'accentue à la descente.
                    float vite = (float) Math.max(0, -e.getDeltaMovement().y);
                    // Height 0 gives 2.2, and 0.35 gives 1.1. A body below the sheet is capped at
                    // 1.3 times, giving 2.86. Falling at 0.5 adds 1.5, and the total is capped at
                    // 5.5.
                    float d = (float) (2.2 * Mth.clamp(1 - h / 0.7, 0, 1.3)) + vite * 3f;
                    poids.add(new float[]{(float) l.x, (float) l.z, Math.min(d, 5.5f)});
                }
            }
        }

        pile.pushPose();
        pile.scale(1 / 16f, 1 / 16f, 1 / 16f);
        TextureAtlasSprite image = Pinceau.image("block/rendu/toile_trampoline");
        VertexConsumer vc = tampons.getBuffer(TYPE);
        int blanc = Pinceau.argb(1f, 1f, 1f, 1f);

        float[][][] p = new float[ANNEAUX + 1][RAYONS][];
        for (int i = 0; i <= ANNEAUX; i++) {
            // Ring 0 has radius 0, so all its spokes meet at the centre and the inner quads
            // collapse into triangles.
            float r = i / (float) ANNEAUX;
            for (int j = 0; j < RAYONS; j++) {
                float a = Mth.TWO_PI * j / RAYONS;
                float x = cx + Mth.cos(a) * rx * r, z = cz + Mth.sin(a) * rz * r;
                float creux = 0;
                for (float[] w : poids) {
                    float dx = x - w[0], dz = z - w[1];
                    // The dip falls to about 37% at a distance of √60 ≈ 7.7 from a body. The rim
                    // factor drops to 0.1 at r = 1, so the edge barely moves, and dips from
                    // several bodies add together.
                    creux += w[2] * (float) Math.exp(-(dx * dx + dz * dz) / 60f) * (1f - r * r * 0.9f);
                }
                p[i][j] = new float[]{x, y - creux, z};
            }
        }
        for (int i = 0; i < ANNEAUX; i++) {
            for (int j = 0; j < RAYONS; j++) {
                // The last spoke wraps around to the first to close each ring.
                int k = (j + 1) % RAYONS;
                float[][] q = {p[i][j], p[i + 1][j], p[i + 1][k], p[i][k]};
                float[][] uv = new float[4][];
                // UVs come from x and z, which the dips never change, so the texture does not
                // slide as the sheet sinks. The ellipse maps onto 0..1, with x = cx + rx giving 1.
                for (int n = 0; n < 4; n++) uv[n] = new float[]{
                        0.5f + (q[n][0] - cx) / (2 * rx), 0.5f + (q[n][2] - cz) / (2 * rz)};
                Pinceau.quad(vc, pile.last(), image, q, uv, 0, 1, 0, blanc, lumiere);
            }
        }
        pile.popPose();
    }
}
