/*
 * Shared drawing helpers look up block-atlas sprites in the mod's namespace or the game's, emit
 * one textured quad with a common normal, overlay and light, and pack four float channels into an
 * ARGB int.
 */
package com.ixrera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/**
 * Outils communs de dessin : sprites de l'atlas des blocs, quads texturés et
 * composition de couleurs ARGB.
 */
final class Pinceau {

    private Pinceau() {
    }

    /** Sprite du mod dans l'atlas des blocs. */
    static TextureAtlasSprite image(String chemin) {
        // Looks the path up in the moreblock_garden namespace, while imageDuJeu uses the default
        // game namespace.
        return Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS)
                .apply(ResourceLocation.fromNamespaceAndPath("moreblock_garden", chemin));
    }

    /** Sprite de bloc de Minecraft. */
    static TextureAtlasSprite imageDuJeu(String chemin) {
        return Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS)
                .apply(ResourceLocation.withDefaultNamespace(chemin));
    }

    /** Un quadrilatère texturé, avec une normale commune. */
    static void quad(VertexConsumer vc, PoseStack.Pose repere, TextureAtlasSprite image,
                     float[][] p, float[][] uv, float nx, float ny, float nz, int argb, int lumiere) {
        // Exactly four corners are read from p and uv. The uv values are sprite-relative and getU
        // and getV map them into the atlas.
        for (int i = 0; i < 4; i++) {
            vc.addVertex(repere, p[i][0], p[i][1], p[i][2])
                    .setColor(argb).setUv(image.getU(uv[i][0]), image.getV(uv[i][1]))
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(lumiere)
                    .setNormal(repere, nx, ny, nz);
        }
    }

    static int argb(float a, float r, float g, float b) {
        // Channels are floats from 0 to 1. argb(1, 0.5, 0, 0) gives 0xFF800000, because 0.5 × 255
        // + 0.5 truncates to 128.
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(float x) {
        // Adding 0.5 before truncation rounds non-negative values to the nearest step, and the
        // clamp turns anything outside 0..1 into 0 or 255: -0.1 gives -25, so 0.
        return Math.max(0, Math.min(255, (int) (x * 255f + 0.5f)));
    }
}
