/*
 * Draws an animated furniture block entity by turning the whole template about the horizontal
 * centre of its cell to match its facing. Each part's baked model is then drawn after rotating
 * about the part's own pivot and axis, by an angle the entity gives per part index. While that
 * facing rotation is still on the pose stack, screens, fountain water and trampoline fabric are
 * drawn in block-local space. After it is popped come the soft light and, for the "niche" kind,
 * the name plate and the bone. Template coordinates are in sixteenths of a block, hence every
 * division by 16.
 */
package com.ixrera.client;

import com.ixrera.Gabarits;
import com.ixrera.block.Anime;
import com.ixrera.block.MeubleBlock;
import com.ixrera.block.MeubleBlockEntity;
import com.ixrera.block.Niche;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Rendu d'un meuble animé : chaque partie du gabarit tourne autour de son axe et
 * de son point de pivot, puis viennent les écrans, l'eau, la toile, la lumière
 * et, pour la niche, la plaque de nom et l'os.
 */
public class MeubleRenderer<T extends BlockEntity & Anime> implements BlockEntityRenderer<T> {

    /**
     * The context is ignored; the renderer keeps no state of its own between frames.
     */
    public MeubleRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    /** Résout un modèle autonome par nom. */
    public static ModelResourceLocation modele(String nom) {
        // Maps a bare model name to a standalone model under the moreblock_garden namespace, so
        // "x" resolves to moreblock_garden:block/x.
        return ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath("moreblock_garden", "block/" + nom));
    }

    @Override
    public void render(T be, float partiel, PoseStack pile, MultiBufferSource tampons, int lumiere,
                       int recouvrement) {
        BlockState etat = be.getBlockState();
        // The facing and lit properties read below exist only on MeubleBlock states, so any other
        // block is skipped before getValue is called.
        if (!(etat.getBlock() instanceof MeubleBlock)) {
            return;
        }
        Gabarits.Gabarit g = be.gabarit();
        float lacet = etat.getValue(MeubleBlock.FACE).toYRot();

        // On transforme autour du centre horizontal du logement
        pile.pushPose();
        // Translate, rotate, translate back turns the template about the cell's vertical centre
        // line by 180 minus the yaw: a facing with yaw 180 gets 0° and one with yaw 0 gets 180°.
        pile.translate(0.5, 0.0, 0.5);
        pile.mulPose(Axis.YP.rotationDegrees(-lacet + 180.0F));
        pile.translate(-0.5, 0.0, -0.5);

        Gabarits.Partie[] parties = g.parties();
        for (int i = 0; i < parties.length; i++) {
            Gabarits.Partie p = parties[i];

            // The baked model is looked up again for each part on every frame.
            BakedModel modele = Minecraft.getInstance().getModelManager().getModel(modele(p.modele()));

            // The same translate, rotate, translate pattern pivots the part at (px, py, pz).
            // be.angle(i, partiel) is in degrees and is matched to the part by its index i, so
            // angles must follow the order of parties().
            pile.pushPose();
            pile.translate(p.px() / 16f, p.py() / 16f, p.pz() / 16f);
            pile.mulPose(new Quaternionf().rotationAxis(
                    (float) Math.toRadians(be.angle(i, partiel)), p.ax(), p.ay(), p.az()));
            pile.translate(-p.px() / 16f, -p.py() / 16f, -p.pz() / 16f);

            // lumière prise au bloc où se trouve le pivot de la partie
            int lum = lumiere;
            if (be.getLevel() != null) {
                Vec3 pivot = new Vec3(p.px() / 16f, p.py() / 16f, p.pz() / 16f);
                BlockPos ici = be.getBlockPos().offset(
                        MeubleBlock.tourner((int) Math.floor(pivot.x), (int) Math.floor(pivot.y),
                                (int) Math.floor(pivot.z), etat.getValue(MeubleBlock.FACE)));
                lum = LevelRenderer.getLightColor(be.getLevel(), ici);
            }

            // The part is drawn with untinted colour in the cutout layer, using the pose that
            // still holds both the facing and the pivot rotation.
            Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                    pile.last(),
                    tampons.getBuffer(RenderType.cutout()),
                    etat,
                    modele,
                    1f, 1f, 1f,
                    lum,
                    recouvrement,
                    ModelData.EMPTY,
                    RenderType.cutout());
            pile.popPose();
        }
        // Écrans, eau et toile se dessinent ici, le bloc encore tourné.
        if (etat.getValue(MeubleBlock.ALLUME) && g.ecrans().length > 0) {
            ecrans(pile, tampons, g, lumiere);
        }
        // Water and fabric both need a basin of exactly six values; any other length skips them.
        if (g.genre("fontaine") && g.bassin().length == 6) {
            Eaux.fontaine(pile, tampons, g, lumiere, etat.getValue(MeubleBlock.ALLUME), be.getLevel(),
                    partiel);
        }
        if (g.genre("trampoline") && g.bassin().length == 6) {
            Toile.dessiner(be, pile, tampons, g, lumiere, partiel);
        }

        // From here on the pose is no longer turned by facing, so the soft light and the plate
        // work out their own placement.
        pile.popPose();

        float elan = be.elan(partiel);
        // projecteur de piscine : couleur choisie ; lampe de nuit : bleutée ou chaude ; sinon aucune
        int teinte = g.genre("lampe_piscine")
                ? MeubleBlock.COULEURS_PROJECTEUR[Math.floorMod(be.valeur(), MeubleBlock.COULEURS_PROJECTEUR.length)]
                : g.usage().equals("nuit") ? (be.valeur() == 2 ? 0xCFE2FF : 0xFFC98A) : -1;
        // teinte is -1 when no tint applies. For pool lamps, floorMod keeps the colour index in
        // range even for a negative valeur: -1 with n colours picks index n-1.
        LumiereDouce.dessiner(be, g, pile, tampons, elan, teinte);
        // The pattern match gives access to the nom field that plaque reads.
        if (g.genre("niche") && be instanceof MeubleBlockEntity niche) {
            plaque(niche, pile, tampons);
            RenduChien.osAuSol(niche, pile, tampons, lumiere, partiel);
        }
    }

    /** Plaque portant le nom de la niche, jamais plus large que la plaquette. */
    static void plaque(MeubleBlockEntity be, PoseStack pile, MultiBufferSource tampons) {
        String nom = be.nom;
        // Nothing is drawn for a missing or empty name, or without a level, since the light lookup
        // needs one.
        if (nom == null || nom.isEmpty() || be.getLevel() == null) {
            return;
        }
        Font police = Minecraft.getInstance().font;
        // The default scale is capped so that the scaled width never exceeds 9.000001 units. A
        // 20-unit-wide name gives about 5.86 and keeps k. A 40-unit-wide one would give about
        // 11.71, so k becomes about 0.225 and the width lands on the limit.
        float largeur = police.width(nom);
        float k = 0.29285714f;
        if (largeur * k > 9.000001f) {
            k = 9.000001f / largeur;
        }
        float cx = 16.0f, cy = 21.4f;
        // Light is sampled at the block containing the world point Niche.monde gives for the plate
        // centre at depth -0.5.
        Vec3 devant = Niche.monde(be, cx, cy, -0.5);
        int lum = LevelRenderer.getLightColor(be.getLevel(), BlockPos.containing(devant));
        pile.pushPose();
        // cadreNiche sets up the niche's frame; the plate centre and the 1.13 depth are expressed
        // in it.
        RenduChien.cadreNiche(pile, be);
        pile.translate(cx, cy, 1.13f);
        // The half turn makes the text face outward, and the negative y scale undoes the font's
        // downward y axis.
        pile.mulPose(Axis.YP.rotationDegrees(180.0F));
        pile.scale(k, -k, k); // lettres droites et lisibles
        // Starting at minus half the width centres the name horizontally. There is no shadow,
        // background colour 0, and polygon offset keeps the glyphs from fighting with the plate
        // surface.
        police.drawInBatch(nom, -largeur / 2f, -3.5f, 0xF2E8D2, false,
                pile.last().pose(), tampons, Font.DisplayMode.POLYGON_OFFSET, 0, lum);
        pile.popPose();
    }

    /** Écrans du gabarit, dessinés quand le meuble est allumé. */
    private static void ecrans(PoseStack pile, MultiBufferSource tampons, Gabarits.Gabarit g, int lumiere) {
        // The block atlas and the text render type share one texture, so every screen's sprite can
        // go into the same buffer with only position, colour, UV and light per vertex.
        Function<ResourceLocation, TextureAtlasSprite> atlas = Minecraft.getInstance()
                .getTextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        VertexConsumer vc = tampons.getBuffer(RenderType.text(TextureAtlas.LOCATION_BLOCKS));
        // The matrix is read once, because the pose does not change while screens are emitted.
        Matrix4f m = pile.last().pose();
        for (Gabarits.Ecran e : g.ecrans()) {
            TextureAtlasSprite sprite = atlas.apply(
                    ResourceLocation.fromNamespaceAndPath("moreblock_garden", e.texture()));
            // Glowing screens ignore the surrounding light and use full brightness.
            int lum = e.lumineux() ? LightTexture.FULL_BRIGHT : lumiere;
            float[] q = e.quads();
            // (x, y, z, u, v) par sommet
            for (int i = 0; i + 4 < q.length; i += 5) {
                vc.addVertex(m, q[i] / 16f, q[i + 1] / 16f, q[i + 2] / 16f)
                        .setColor(255, 255, 255, 255)
                        .setUv(sprite.getU(q[i + 3]), sprite.getV(q[i + 4]))
                        .setLight(lum);
            }
        }
    }

    @Override
    public boolean shouldRenderOffScreen(T be) {
        // Rendering continues when the block's own cell is off-screen, since the wide bounding box
        // below may still be visible.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(T be) {
        // The cull box is the block cell grown by 8 on every side, a 17-block cube.
        return new AABB(be.getBlockPos()).inflate(8.0);
    }

    @Override
    public int getViewDistance() {
        // Beyond 96 blocks the renderer is not drawn.
        return 96;
    }

    /** Type de rendu des faisceaux : POSITION_COLOR, sans culling ni écriture de profondeur. */
    static final class Faisceaux extends RenderType {
        /**
         * Subclassing RenderType is what makes its protected create reachable. TYPE takes
         * position-colour quads with a 1536 buffer, not affected by crumbling and sorted on
         * upload. It uses the lightning shader and transparency, writes colour only so depth is
         * left untouched, and has culling off so both sides show.
         */
        static final RenderType TYPE = create("moreblock_garden_faisceau", DefaultVertexFormat.POSITION_COLOR,
                VertexFormat.Mode.QUADS, 1536, false, true,
                RenderType.CompositeState.builder()
                        .setShaderState(RenderStateShard.RENDERTYPE_LIGHTNING_SHADER)
                        .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                        .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                        .setCullState(RenderStateShard.NO_CULL)
                        .setOutputState(RenderStateShard.TRANSLUCENT_TARGET)
                        .createCompositeState(false));

        /**
         * The constructor only forwards to RenderType and is private, so the class serves only as
         * access to create.
         */
        private Faisceaux(String nom, VertexFormat format, VertexFormat.Mode mode, int taille, boolean a, boolean b,
                          Runnable avant, Runnable apres) {
            super(nom, format, mode, taille, a, b, avant, apres);
        }
    }
}
