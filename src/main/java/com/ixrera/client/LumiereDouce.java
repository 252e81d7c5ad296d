package com.ixrera.client;

import com.ixrera.Gabarits;
import com.ixrera.block.MeubleBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * La lumière douce des lampes sans shader : lueur, voile le long du faisceau, taches là où il
 * touche un bloc et nappe à la surface de l'eau. Les lampes sont mises en attente pendant le
 * rendu des meubles, puis dessinées toutes ensemble après les particules, en un seul lot.
 * Rien n'est dessiné quand un shaderpack d'Iris est actif.
 */
@EventBusSubscriber(modid = "moreblock_garden", value = Dist.CLIENT)
public final class LumiereDouce {
    /** Une lampe à dessiner plus tard dans l'image. */
    private record Travail(BlockEntity be, Gabarits.Gabarit g, float force, int teinte) {}

    /**
     * Filled by dessiner while furniture renders and emptied after every AFTER_PARTICLES pass, so
     * a lamp that stops rendering is not drawn in the next frame.
     */
    private static final List<Travail> A_DESSINER = new ArrayList<>();

    private LumiereDouce() {}

    /** Où un faisceau touche un bloc : point d'impact, normale de la face touchée et distance
     *  depuis l'origine du faisceau. */
    private record Tache(Vec3 point, Vec3 normale, double distance) {}

    /** Taches calculées à un instant donné, et la hauteur de la surface de l'eau au-dessus du
     *  meuble ({@code null} hors de l'eau). */
    private record Cache(long quand, Tache[] taches, Vec3 surface) {}

    /** Clef faible : le cache disparaît avec son bloc-entité. */
    private static final Map<BlockEntity, Cache> TACHES = new WeakHashMap<>();
    /**
     * Null until the first check. Once false, the reflective lookup is skipped; true does not
     * short-circuit, because whether a pack is in use is asked on every call.
     */
    private static Boolean irisPresent;

    /** Vrai si Iris est chargé et qu'un shaderpack est actif. L'absence d'Iris est retenue. */
    public static boolean shader() {
        if (irisPresent == Boolean.FALSE) {
            return false;
        }
        try {
            // Looked up by reflection so the mod runs without Iris; any lookup or link failure
            // counts as Iris being absent.
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);

            irisPresent = true;
            return (Boolean) api.getMethod("isShaderPackInUse").invoke(instance);

        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {

            irisPresent = false;
            return false;
        }
    }

    public static void dessiner(BlockEntity be, Gabarits.Gabarit g, PoseStack pile,
                                 MultiBufferSource tampons, float force, int teinte) {
        // Nothing is queued for a block entity with no level, a strength under 0.01, a template
        // without beams, or an active shader pack.
        if (be.getLevel() == null || force < 0.01F || g.faisceaux().length == 0 || shader()) {
            return;
        }
        A_DESSINER.add(new Travail(be, g, force, teinte));
    }

    // ---------------------------------------------------------------------------- après l'eau

    /** Dessine les lampes en attente après les particules, donc après l'eau translucide. */
    @SubscribeEvent
    static void apresLEau(RenderLevelStageEvent evenement) {
        // Other stages return at once and leave the queue untouched.
        if (evenement.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || A_DESSINER.isEmpty()) {
            return;
        }
        MultiBufferSource.BufferSource tampons = Minecraft.getInstance().renderBuffers().bufferSource();
        // Falls back to a fresh identity stack when the event gives none.
        PoseStack pile = evenement.getPoseStack() != null ? evenement.getPoseStack() : new PoseStack();
        Vec3 cam = evenement.getCamera().getPosition();
        int n = 0;
        for (Travail t : A_DESSINER) {
            // Removed block entities are skipped, so n counts only the lamps actually drawn.
            if (t.be().isRemoved()) {
                continue;
            }
            n++;
            BlockPos p = t.be().getBlockPos();
            pile.pushPose();
            // Positions are made camera-relative: block corner minus camera position.
            pile.translate(p.getX() - cam.x, p.getY() - cam.y, p.getZ() - cam.z);
            maintenant(t.be(), t.g(), pile, tampons, t.force(), t.teinte());
            pile.popPose();
        }
        // Cleared even when entries were skipped, so nothing carries over to the next frame.
        A_DESSINER.clear();
        // Un seul endBatch pour toutes les lampes.
        tampons.endBatch(MeubleRenderer.Faisceaux.TYPE);
        // Trace enabled by either system property, printed once every 100 game ticks.
        if ((Boolean.getBoolean("moreblock_garden.trace_lumiere")
                || System.getProperty("moreblock_garden.essai") != null)
                && Minecraft.getInstance().level.getGameTime() % 100 == 0) {
            System.out.println("[essai] lumiere douce : " + n + " lampes dessinees apres l'eau");
        }

    }

    // ------------------------------------------------------------------- dessin d'un meuble

    private static void maintenant(BlockEntity be, Gabarits.Gabarit g, PoseStack pile,
                                 MultiBufferSource tampons, float force, int teinte) {
        Level monde = be.getLevel();
        if (monde == null) {
            return;
        }
        // Les points du gabarit sont tournés selon la face du meuble ; la pile est déjà placée
        // au coin du bloc.
        Direction face = be.getBlockState().getValue(MeubleBlock.FACE);
        // Hit points and the water surface come from the cache, which is recomputed at most every
        // 10 ticks.
        Cache cache = taches(be, g, monde, face);
        Tache[] taches = cache.taches();
        VertexConsumer vc = tampons.getBuffer(MeubleRenderer.Faisceaux.TYPE);
        Matrix4f m = pile.last().pose();

        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3 coin = Vec3.atLowerCornerOf(be.getBlockPos());
        // Un meuble immergé étale davantage sa lumière.
        boolean eau = !be.getBlockState().getFluidState().isEmpty();

        for (int i = 0; i < g.faisceaux().length; i++) {
            Gabarits.Faisceau f = g.faisceaux()[i];
            // A positive teinte overrides every beam colour. Zero, or any colour with the top bit
            // set (which makes the int negative), keeps the beam's own colour.
            int c = teinte > 0 ? teinte : f.couleur();
            // La nappe à la surface de l'eau, vue d'en haut et d'en dessous.
            if (cache.surface() != null) {
                // Channels are read from packed 0xRRGGBB and alpha is ignored; for example 0x34 in
                // red gives 52/255 ≈ 0.20.
                float rs = ((c >> 16) & 0xFF) / 255.0F;
                float vs = ((c >> 8) & 0xFF) / 255.0F;
                float bs = (c & 0xFF) / 255.0F;
                Vec3 o0 = MeubleBlock.point(f.ox(), f.oy(), f.oz(), face);
                Vec3 d0 = MeubleBlock.point(
                        f.ox() + f.dx(), f.oy() + f.dy(), f.oz() + f.dz(), face).subtract(o0).normalize();
                // La nappe se place à 1.6 bloc devant la lampe, dans le plan horizontal.
                Vec3 milieu = o0.add(new Vec3(d0.x, 0, d0.z).normalize().scale(1.6));
                // Depth of the lamp below the surface in blocks, measured from the block corner.
                double profond = cache.surface().y() - coin.y - o0.y;
                // Raised 0.015 above the surface so the sheet does not z-fight with the water top.
                // The second disc sits 0.08 lower and faces down, for viewing from underwater.
                Vec3 nappe = new Vec3(milieu.x, cache.surface().y() - coin.y + 0.015, milieu.z);
                // Le rayon grandit avec la profondeur de la lampe.
                float tache = (float) (2.2 + profond * 0.4);
                disque(vc, m, nappe, new Vec3(0, 1, 0), tache, rs, vs, bs, f.intensite() * force * 1.6f);
                disque(vc, m, nappe.add(0, -0.08, 0), new Vec3(0, -1, 0), tache, rs, vs, bs, f.intensite() * force * 0.6f);
            }

            float r = ((c >> 16) & 0xFF) / 255f;
            float v = ((c >> 8) & 0xFF) / 255f;
            float b = (c & 0xFF) / 255f;
            float k = f.intensite() * force;

            Vec3 o = MeubleBlock.point(f.ox(), f.oy(), f.oz(), face);
            Vec3 d = MeubleBlock.point(
                    f.ox() + f.dx(), f.oy() + f.dy(), f.oz() + f.dz(), face).subtract(o).normalize();

            // La lueur de la source, tournée vers la caméra.
            float rLueur = Math.max(0.12f, f.r0() / 16f * 2.4f);
            // Vector from the lamp in world space to the camera. The glow faces the camera and is
            // nudged 0.03 toward it.
            Vec3 vers = camera.getPosition().subtract(coin.add(o));
            disque(vc, m, o.add(vers.normalize().scale(0.03)), vers,
                    rLueur, r, v, b, k * 1.3f);

            Tache t = taches[i];
            if (t == null) {
                // Sans impact, un faisceau court garde un disque à sa sortie.
                if (f.longueur() <= 1.5f) {
                    disque(vc, m, o.add(d.scale(0.02)), d, Math.max(0.3f, f.r1() / 16f), r, v, b, k * 1.6f);
                }
                continue;
            }

            // La tache s'élargit et s'atténue avec la distance d'impact.
            double ecart = (Math.max(f.r1() / 16f, 0.3) * Mth.clamp(t.distance() / f.longueur(), 0.35, 1.3) + 0.2) * 1.5;
            // For example, a hit at distance 4 gives 1 / (1 + 1) = 0.5 of the strength.
            float attenue = (float) (1.0 / (1.0 + t.distance() * 0.25));
            // Lifted 0.012 off the hit face to avoid z-fighting; the halo sits 0.004 further out
            // so the two discs do not fight each other.
            Vec3 tache = t.point().subtract(coin).add(t.normale().scale(0.012));
            disque(vc, m, tache, t.normale(), (float) ecart, r, v, b, k * 2.4f * attenue);
            // Un halo plus large et plus doux autour de la tache.
            disque(vc, m, tache.add(t.normale().scale(0.004)), t.normale(),
                    (float) (ecart * (eau ? 3.2 : 2.0)), r, v, b, k * (eau ? 1.1f : 0.6f) * attenue);

            // Le voile du faisceau, de la source jusqu'à l'impact.
            float r1 = (float)
            (Math.max(f.r1() / 16f, 0.3) * Mth.clamp(t.distance() / f.longueur(), 0.35, 1.3));
            // A cone from radius r0/16 at the source to r1 at the impact, with r1 using the same
            // clamped ratio as ecart.
            voile(vc, m, o, d, (float) t.distance(), f.r0() / 16f, r1,
                    r, v, b, k * (eau ? 0.12f : 0.06f));
        }
    }

    // --------------------------------------------------------------------- les taches et les nappes

    /** Où tombe chaque faisceau, par lancer de rayon, et la surface de l'eau au-dessus du meuble.
     *  Le résultat est gardé 10 ticks. */
    private static Cache taches(BlockEntity be, Gabarits.Gabarit g, Level monde, Direction face) {
        long t = monde.getGameTime();
        Cache c = TACHES.get(be);
        // Reused while under 10 ticks old and while the beam count still matches the template; a
        // count change forces a recompute.
        if (c != null && t - c.quand() < 10 && c.taches().length == g.faisceaux().length) {
            return c;
        }
        Vec3 coin = Vec3.atLowerCornerOf(be.getBlockPos());
        Tache[] taches = new Tache[g.faisceaux().length];
        for (int i = 0; i < taches.length; i++) {
            Gabarits.Faisceau f = g.faisceaux()[i];
            Vec3 o = coin.add(MeubleBlock.point(f.ox(), f.oy(), f.oz(), face));
            Vec3 d = coin.add(MeubleBlock.point(
                    f.ox() + f.dx(), f.oy() + f.dy(), f.oz() + f.dz(), face)).subtract(o).normalize();
            // Starts 0.05 along the beam and ends 0.5 past its length. Fluids are ignored, so
            // beams pass through water.
            Vec3 depart = o.add(d.scale(0.05));
            BlockHitResult h = monde.clip(new ClipContext(depart, o.add(d.scale(f.longueur() + 0.5)),
                    ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, CollisionContext.empty()));
            // Distance is measured from the origin o, not from the offset start point.
            if (h.getType() == HitResult.Type.BLOCK && !h.getBlockPos().equals(be.getBlockPos())) {
                Vec3 n = Vec3.atLowerCornerOf(h.getDirection().getNormal());
                taches[i] = new Tache(h.getLocation(), n, h.getLocation().distanceTo(o));
            } else if (h.getType() == HitResult.Type.BLOCK) {
                // Le rayon a touché le meuble lui-même : on relance plus loin pour le dépasser.
                BlockHitResult h2 = monde.clip(new ClipContext(o.add(d.scale(0.6)),
                        o.add(d.scale(f.longueur() + 0.5)),
                        ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, CollisionContext.empty()));
                // If the retry misses as well, the beam keeps a null tache and gets no spot.
                if (h2.getType() == HitResult.Type.BLOCK) {
                    taches[i] = new Tache(h2.getLocation(), Vec3.atLowerCornerOf(h2.getDirection().getNormal()),
                            h2.getLocation().distanceTo(o));
                }
            }
        }

        // La surface de l'eau : on remonte la colonne de fluide, au plus 8 blocs.
        Vec3 surface = null;
        BlockPos p = be.getBlockPos();
        // Only furniture whose own block holds fluid has a surface. The climb stops after 8
        // blocks, so a deeper column reports the top of the 8th block up.
        if (!monde.getFluidState(p).isEmpty()) {
            int n = 0;
            while (n < 8 && !monde.getFluidState(p.above()).isEmpty()) {
                p = p.above();
                n++;
            }
            // Only y is used. It is the block's y plus the fluid's fractional height within it.
            surface = new Vec3(0, p.getY()
                    + monde.getFluidState(p).getHeight(monde, p), 0);
        }
        Cache neuf = new Cache(t, taches, surface);
        TACHES.put(be, neuf);
        return neuf;
    }

    /** Un disque en anneaux, brillant au centre et qui s'éteint vers le bord. */
    private static void disque(VertexConsumer vc, Matrix4f m, Vec3 centre, Vec3 n,
                               float rayon, float r, float v, float b, float k) {
        // The helper axis is chosen away from n so the cross product never vanishes; u and w then
        // span the disc plane.
        Vec3 u = n.cross(Math.abs(n.y) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).normalize();
        Vec3 w = n.cross(u).normalize();
        int pans = 24;
        // L'anneau extérieur s'éteint jusqu'au noir, donc sans bord visible.
        final float[] rayons = {0f, 0.35f, 0.70f, 1f};
        final float[] forces = {1f, 0.55f, 0.18f, 0f};
        for (int anneau = 0; anneau < 3; anneau++) {
            for (int i = 0; i < pans; i++) {
                double t0 = (float) (Math.PI * 2) * i / pans;
                double t1 = (float) (Math.PI * 2) * (i + 1) / pans;
                Vec3 p0 = point(centre, u, w, rayons[anneau] * rayon, t0);
                Vec3 p1 = point(centre, u, w, rayons[anneau] * rayon, t1);
                Vec3 p2 = point(centre, u, w, rayons[anneau + 1] * rayon, t1);
                Vec3 p3 = point(centre, u, w, rayons[anneau + 1] * rayon, t0);
                som(vc, m, p0, r, v, b, k * forces[anneau]);
                som(vc, m, p3, r, v, b, k * forces[anneau + 1]);
                som(vc, m, p2, r, v, b, k * forces[anneau + 1]);
                som(vc, m, p1, r, v, b, k * forces[anneau]);
            }
        }
    }

    private static void voile(VertexConsumer vc, Matrix4f m, Vec3 o, Vec3 d, float longueur,
                              float r0, float r1, float r, float v, float b, float k) {
        Vec3 u = d.cross(Math.abs(d.y) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).normalize();
        Vec3 w = d.cross(u).normalize();
        Vec3 fin = o.add(d.scale(longueur));
        // Six fins spread over a half turn, 30° apart. Each fin is drawn for s = −1 and s = 1, so
        // it spans both sides of the axis.
        int ailettes = 6;
        for (int i = 0; i < ailettes; i++) {
            double t = Math.PI * i / ailettes;   // demi-tour : chaque ailette a deux côtés
            Vec3 dir = u.scale(Math.cos(t)).add(w.scale(Math.sin(t)));
            for (int s = -1; s <= 1; s += 2) {
                Vec3 a0 = o.add(dir.scale(s * r0));
                Vec3 a1 = fin.add(dir.scale(s * r1));
                // Only the source vertex carries strength; the other three corners are 0, so the
                // veil fades away from the lamp.
                som(vc, m, o, r, v, b, k);
                som(vc, m, a0, r, v, b, 0f);
                som(vc, m, a1, r, v, b, 0f);
                som(vc, m, fin, r, v, b, 0f);
            }
        }
    }

    private static Vec3 point(Vec3 c, Vec3 u, Vec3 w, double rayon, double t) {
        return c.add(u.scale(Math.cos(t) * rayon)).add(w.scale(Math.sin(t) * rayon));
    }

    private static void som(VertexConsumer vc, Matrix4f m, Vec3 p, float r, float v, float b, float k) {
        // Strength is clamped to [0, 1] and multiplied into the colour while alpha stays 1, so
        // fading is carried by colour alone.
        float f = Mth.clamp(k, 0f, 1f);
        vc.addVertex(m, (float) p.x, (float) p.y, (float) p.z).setColor(r * f, v * f, b * f, 1f);
    }
}
