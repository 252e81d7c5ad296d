package com.ixrera.client;

import com.ixrera.block.MeubleBlock;
import com.ixrera.block.MeubleBlockEntity;
import com.ixrera.block.Niche;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Le côté client de la niche : elle tient son chien (la table des pilotes, l'éveil,
 * le pas de départ) et le dessine à la place du jeu, posé par {@link PoseChien},
 * avec sa gueule, ses paupières et l'os qu'il porte.
 *
 * <p>Le chien se dessine avec les pavés du modèle de loup du jeu (texture 64 × 32,
 * mêmes pivots que ceux de la pose), dans le repère de la niche en pixels.
 */
@EventBusSubscriber(modid = "moreblock_garden", value = Dist.CLIENT)
public final class RenduChien {

    /** Le collier des chiens apprivoisés. */
    private static final ResourceLocation COLLIER =
            ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf_collar.png");
    /** Distance (blocs) à laquelle un joueur réveille le chien couché. */
    private static final double EVEIL = 4.0;
    /** Réveil et rendormissement, par tick. */
    private static final float REVEIL = 0.08f, SOMMEIL = 0.025f;

    /** Le partiel de l'image en cours. */
    private static float partiel;

    private RenduChien() {}

    /** Le partiel de l'image en cours de dessin. */
    static float partiel() {
        return partiel;
    }

    // ---- tick client -------------------------------------------------------------

    /** Tick client d'une niche : pilotes, éveil et pas de départ. */
    public static void tick(MeubleBlockEntity be) {
        Level monde = be.getLevel();
        if (monde == null) {
            return;
        }
        boolean tenu = (be.phase == Niche.DEDANS || be.phase == Niche.SORTIE) && be.chienId >= 0;
        // Une niche ne pilote que son chien du moment ; une niche retirée, aucun.
        Niche.PILOTES.entrySet().removeIf(e -> e.getValue().isRemoved()
                || e.getValue() == be && (!tenu || e.getKey() != be.chienId));
        if (!tenu) {
            be.pasDepart = Float.NaN;
            be.eveilAvant = be.eveil = 0;
            return;
        }
        Niche.PILOTES.put(be.chienId, be);

        // Le pas du loup au moment où la niche le prend : ses pattes continuent de là.
        if (Float.isNaN(be.pasDepart) && monde.getEntity(be.chienId) instanceof Wolf loup) {
            be.pasDepart = loup.walkAnimation.position();
        }

        // Un joueur près de la niche réveille à demi le chien couché.
        be.eveilAvant = be.eveil;
        Vec3 centre = Niche.monde(be, 16, 8, 16);
        boolean proche = !monde.getEntitiesOfClass(Player.class, new AABB(centre, centre).inflate(EVEIL)).isEmpty();
        be.eveil = proche ? Math.min(1f, be.eveil + REVEIL) : Math.max(0f, be.eveil - SOMMEIL);
    }

    // ---- repères -------------------------------------------------------------------

    /** Du coin du bloc au repère de la niche (sa FACE), en pixels. */
    static void cadreNiche(PoseStack pile, MeubleBlockEntity be) {
        float lacet = be.getBlockState().getValue(MeubleBlock.FACE).toYRot();
        pile.translate(0.5, 0.0, 0.5);
        pile.mulPose(Axis.YP.rotationDegrees(-lacet + 180.0F));
        pile.translate(-0.5, 0.0, -0.5);
        pile.scale(1 / 16f, 1 / 16f, 1 / 16f);
    }

    /** La pose du chien tenu par la niche à cet instant, ou null. */
    private static PoseChien pose(MeubleBlockEntity be, float partiel) {
        if (be.getLevel() == null || be.chienId < 0
                || !(be.getLevel().getEntity(be.chienId) instanceof Wolf loup)) {
            return null;
        }
        return PoseChien.calculer(be, loup, be.getLevel().getGameTime() + partiel, be.pasDepart);
    }

    /** Le chien porte-t-il l'os (dans la gueule, entre les pattes ou en chemin) ? */
    private static boolean porte(PoseChien p) {
        return p.os == PoseChien.OS_GUEULE || p.os == PoseChien.OS_PATTES || p.osVers != PoseChien.OS_AUCUN;
    }

    // ---- l'os au sol ---------------------------------------------------------------

    /** L'os posé sur le lit, tant que le chien ne le porte pas. La pile est au coin du bloc. */
    static void osAuSol(MeubleBlockEntity be, PoseStack pile, MultiBufferSource tampons, int lumiere, float partiel) {
        RenduChien.partiel = partiel;
        if (be.os != Niche.OS_POSE) {
            return;
        }
        PoseChien p = pose(be, partiel);
        if (p != null && porte(p)) {
            return;
        }
        pile.pushPose();
        cadreNiche(pile, be);
        os(pile, tampons, lumiere, sol(), null, 0);
        pile.popPose();
    }

    // ---- le chien ------------------------------------------------------------------

    /** Un loup tenu par une niche est dessiné ici, posé ; les autres restent au jeu. */
    @SubscribeEvent
    static void avant(RenderLivingEvent.Pre<?, ?> evenement) {
        if (!(evenement.getEntity() instanceof Wolf loup)) {
            return;
        }
        MeubleBlockEntity be = Niche.PILOTES.get(loup.getId());
        if (be == null || be.isRemoved() || be.getLevel() != loup.level() || be.chienId != loup.getId()) {
            return;
        }
        partiel = evenement.getPartialTick();
        PoseChien p = PoseChien.calculer(be, loup, be.getLevel().getGameTime() + partiel, be.pasDepart);
        if (p == null) {
            return;
        }
        evenement.setCanceled(true);
        if (p.fondu <= 0.01f) {
            return;
        }
        PoseStack pile = evenement.getPoseStack();
        MultiBufferSource tampons = evenement.getMultiBufferSource();
        int lumiere = evenement.getPackedLight();

        // De la position du loup au repère de la niche.
        pile.pushPose();
        Vec3 ici = loup.getPosition(partiel);
        Vec3 coin = Vec3.atLowerCornerOf(be.getBlockPos());
        pile.translate(coin.x - ici.x, coin.y - ici.y, coin.z - ici.z);
        cadreNiche(pile, be);

        pile.pushPose();
        chien(pile, p);
        int teinte = Pinceau.argb(p.fondu, 1f, 1f, 1f);
        ResourceLocation peau = loup.getTexture();
        boolean voile = p.fondu < 0.999f;
        corps(pile, tampons.getBuffer(voile ? RenderType.entityTranslucent(peau) : RenderType.entityCutoutNoCull(peau)),
                p, teinte, lumiere);
        if (loup.isTame()) {
            int c = loup.getCollarColor().getTextureDiffuseColor();
            int collier = ((int) (p.fondu * 255f + 0.5f) << 24) | (c & 0xFFFFFF);
            corps(pile, tampons.getBuffer(voile ? RenderType.entityTranslucent(COLLIER)
                    : RenderType.entityCutoutNoCull(COLLIER)), p, collier, lumiere);
        }
        pile.popPose();

        // L'os qu'il porte, ou celui qui attend au sol qu'il le prenne.
        if (porte(p) || p.os == PoseChien.OS_SOL && be.os != Niche.OS_POSE) {
            os(pile, tampons, lumiere, place(p, p.os), p.osVers == PoseChien.OS_AUCUN ? null : place(p, p.osVers),
                    p.osPassage);
        }
        pile.popPose();
    }

    /** Du repère de la niche à celui du modèle de loup : pixels, axe y vers le bas. */
    private static void chien(PoseStack pile, PoseChien p) {
        Niche.Racine r = p.racine;
        pile.translate(r.x(), r.y(), r.z());
        pile.mulPose(Axis.YP.rotationDegrees(180f - r.lacet()));
        pile.mulPose(Axis.XP.rotationDegrees(r.tangage()));
        pile.scale(-1f, -1f, 1f);
        pile.translate(0f, -24f, 0f);
    }

    /** Même chose sur une matrice. */
    private static Matrix4f chien(PoseChien p) {
        Niche.Racine r = p.racine;
        return new Matrix4f().translate(r.x(), r.y(), r.z())
                .rotateY((float) Math.toRadians(180f - r.lacet()))
                .rotateX((float) Math.toRadians(r.tangage()))
                .scale(-1f, -1f, 1f)
                .translate(0f, -24f, 0f);
    }

    /** Les pavés du loup, posés : corps, buste, tête, quatre pattes et queue. */
    private static void corps(PoseStack pile, VertexConsumer vc, PoseChien p, int argb, int lumiere) {
        float[] c = p.c;
        // Corps et buste.
        pile.pushPose();
        pile.translate(0f, c[PoseChien.CORPS_Y], c[PoseChien.CORPS_Z]);
        pile.mulPose(new Quaternionf().rotationX(c[PoseChien.CORPS_RX]));
        boite(vc, pile.last(), -3, -2, -3, 6, 9, 6, 18, 14, argb, lumiere);
        pile.popPose();
        pile.pushPose();
        pile.translate(-1f, c[PoseChien.BUSTE_Y], c[PoseChien.BUSTE_Z]);
        pile.mulPose(new Quaternionf().rotationX(c[PoseChien.BUSTE_RX]));
        boite(vc, pile.last(), -3, -3, -3, 8, 6, 7, 21, 0, argb, lumiere);
        pile.popPose();

        // Tête : crâne, oreilles, museau en deux (le haut et la mâchoire), paupières.
        pile.pushPose();
        tete(pile, c);
        PoseStack.Pose t = pile.last();
        boite(vc, t, -2, -3, -2, 6, 6, 4, 0, 0, argb, lumiere);
        boite(vc, t, -2, -5, 0, 2, 2, 1, 16, 14, argb, lumiere);
        boite(vc, t, 2, -5, 0, 2, 2, 1, 16, 14, argb, lumiere);
        pave(vc, t, -0.5f, -0.001f, -5, 3, 2, 4, 0, 10, 3, 0, 2, argb, lumiere);
        pile.pushPose();
        pile.translate(0f, 2f, -1f);
        pile.mulPose(new Quaternionf().rotationX(p.machoire));
        pave(vc, pile.last(), -0.5f, 0, -4, 3, 1, 4, 0, 10, 3, 2, 3, argb, lumiere);
        pile.popPose();
        if (p.paupiere > 0.02f) {
            // Les paupières descendent sur les yeux, du poil du front.
            float bas = -1f + 2f * p.paupiere;
            sommet(vc, t, -2, -1, -2.02f, 4, 4, argb, lumiere);
            sommet(vc, t, 4, -1, -2.02f, 10, 4, argb, lumiere);
            sommet(vc, t, 4, bas, -2.02f, 10, 5, argb, lumiere);
            sommet(vc, t, -2, bas, -2.02f, 4, 5, argb, lumiere);
        }
        pile.popPose();

        // Les pattes : arrière droite, arrière gauche, avant droite, avant gauche.
        for (int i = 0; i < 4; i++) {
            int k = PoseChien.PATTES + i * 6;
            pile.pushPose();
            pile.translate(c[k], c[k + 1], c[k + 2]);
            pile.mulPose(new Quaternionf().rotationZYX(c[k + 5], c[k + 4], c[k + 3]));
            boite(vc, pile.last(), 0, 0, -1, 2, 8, 2, 0, 18, argb, lumiere);
            pile.popPose();
        }

        // La queue.
        pile.pushPose();
        pile.translate(-1f, c[PoseChien.QUEUE_Y], c[PoseChien.QUEUE_Z]);
        pile.mulPose(new Quaternionf().rotationZYX(0f, c[PoseChien.QUEUE_RY], c[PoseChien.QUEUE_RX]));
        boite(vc, pile.last(), 0, 0, -1, 2, 8, 2, 9, 18, argb, lumiere);
        pile.popPose();
    }

    /** Le pivot et l'orientation de la tête : px py pz rx ry rz. */
    private static void tete(PoseStack pile, float[] c) {
        int k = PoseChien.TETE;
        pile.translate(c[k], c[k + 1], c[k + 2]);
        pile.mulPose(new Quaternionf().rotationZYX(c[k + 5], c[k + 4], c[k + 3]));
    }

    // ---- les pavés ----------------------------------------------------------------

    /** Un pavé entier au patron de texture du jeu, {@code (u, v)} son coin dans l'image 64 × 32. */
    private static void boite(VertexConsumer vc, PoseStack.Pose repere, float x0, float y0, float z0,
                              float w, float h, float d, int u, int v, int argb, int lumiere) {
        pave(vc, repere, x0, y0, z0, w, h, d, u, v, h, 0, h, argb, lumiere);
    }

    /**
     * Un pavé dont les flancs ne prennent que les rangs {@code r0..r1} d'un patron de
     * hauteur {@code ht} : le museau coupé en deux garde ainsi sa texture.
     */
    private static void pave(VertexConsumer vc, PoseStack.Pose m, float x0, float y0, float z0,
                             float w, float h, float d, int u, int v, float ht, float r0, float r1,
                             int argb, int lumiere) {
        float x1 = x0 + w, y1 = y0 + h, z1 = z0 + d;
        float a = u + d, b = a + w, c = b + d, e = c + w;  // colonnes du patron
        float vh = v + d, va = vh + r0, vb = vh + r1;       // rangs des flancs
        // Dessus et dessous (y0 est le haut : l'axe y du modèle descend).
        face(vc, m, x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0, b, v, a, vh, 0, -1, 0, argb, lumiere);
        face(vc, m, x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1, b + w, vh, b, v, 0, 1, 0, argb, lumiere);
        // Côtés : ouest, nord (l'avant), est, sud.
        face(vc, m, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, a, va, u, vb, -1, 0, 0, argb, lumiere);
        face(vc, m, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, b, va, a, vb, 0, 0, -1, argb, lumiere);
        face(vc, m, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, c, va, b, vb, 1, 0, 0, argb, lumiere);
        face(vc, m, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, e, va, c, vb, 0, 0, 1, argb, lumiere);
    }

    /** Une face : le premier sommet prend (u1, v1), le deuxième (u0, v1), puis (u0, v2) et (u1, v2). */
    private static void face(VertexConsumer vc, PoseStack.Pose m,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz,
                             float u1, float v1, float u0, float v2, float nx, float ny, float nz,
                             int argb, int lumiere) {
        sommet(vc, m, ax, ay, az, u1, v1, nx, ny, nz, argb, lumiere);
        sommet(vc, m, bx, by, bz, u0, v1, nx, ny, nz, argb, lumiere);
        sommet(vc, m, cx, cy, cz, u0, v2, nx, ny, nz, argb, lumiere);
        sommet(vc, m, dx, dy, dz, u1, v2, nx, ny, nz, argb, lumiere);
    }

    /** Un sommet de paupière, tournée vers l'avant. */
    private static void sommet(VertexConsumer vc, PoseStack.Pose m, float x, float y, float z, float u, float v,
                               int argb, int lumiere) {
        sommet(vc, m, x, y, z, u, v, 0, 0, -1, argb, lumiere);
    }

    private static void sommet(VertexConsumer vc, PoseStack.Pose m, float x, float y, float z, float u, float v,
                               float nx, float ny, float nz, int argb, int lumiere) {
        vc.addVertex(m, x, y, z)
                .setColor(argb)
                .setUv(u / 64f, v / 32f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(lumiere)
                .setNormal(m, nx, ny, nz);
    }

    // ---- l'os -----------------------------------------------------------------------

    /** L'os couché sur le lit, en travers. */
    private static Matrix4f sol() {
        return new Matrix4f().translate(Niche.OS_X, Niche.SOL + Os3D.NOEUD_R, Niche.OS_Z)
                .rotateY((float) Math.toRadians(24));
    }

    /** Où se trouve l'os pour l'état donné, dans le repère de la niche. */
    private static Matrix4f place(PoseChien p, int ou) {
        float[] c = p.c;
        int k = PoseChien.TETE;
        return switch (ou) {
            // En travers de la gueule, entre le museau et la mâchoire.
            case PoseChien.OS_GUEULE -> chien(p).translate(c[k], c[k + 1], c[k + 2])
                    .rotate(new Quaternionf().rotationZYX(c[k + 5], c[k + 4], c[k + 3]))
                    .translate(1f, 2f, -3.2f)
                    .rotateX(p.machoire * 0.5f);
            // Entre les pattes avant, posé au sol, pointé vers l'avant.
            case PoseChien.OS_PATTES -> chien(p).translate(0f, 24f - Os3D.NOEUD_R, -9.5f)
                    .rotateY((float) Math.toRadians(75));
            default -> sol();
        };
    }

    /**
     * Dessine l'os en {@code a}, ou en chemin de {@code a} vers {@code b} à l'avancée u.
     * Les deux repères sont de vraies rotations (le retournement du modèle, −1 −1 1,
     * en est une), qu'on mêle position et orientation à part.
     */
    private static void os(PoseStack pile, MultiBufferSource tampons, int lumiere, Matrix4f a, Matrix4f b, float u) {
        Vector3f t = a.getTranslation(new Vector3f());
        Quaternionf q = a.getNormalizedRotation(new Quaternionf());
        if (b != null) {
            t.lerp(b.getTranslation(new Vector3f()), u);
            q.slerp(b.getNormalizedRotation(new Quaternionf()), u);
        }
        pile.pushPose();
        pile.translate(t.x, t.y, t.z);
        pile.mulPose(q);
        Os3D.dessiner(pile.last(), tampons, lumiere);
        pile.popPose();
    }
}
