package com.ixrera.client;

import com.ixrera.Gabarits;
import com.ixrera.block.Anime;
import com.ixrera.block.MeubleBlock;
import com.ixrera.entity.BoueeEntity;
import com.ixrera.entity.SiegeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Les poses du joueur assis ou couché sur un meuble, vues à la troisième personne.
 *
 * <p>Sur une balançoire ou un hamac, le joueur suit le balancement autour de la charnière ; couché,
 * il est basculé en arrière autour de ses hanches.
 */
@EventBusSubscriber(modid = "moreblock_garden", value = Dist.CLIENT)
public final class Poses {

    /** Inclinaison du joueur couché, en degrés. */
    private static final float ALLONGE = -72;
    /** Hauteur du pivot de bascule, en blocs. */
    private static final float HANCHES = 0.8f;

    private Poses() {
    }

    @SubscribeEvent
    static void avant(RenderPlayerEvent.Pre e) {
        Player joueur = e.getEntity();
        PoseStack pile = e.getPoseStack();
        // Every Pre pushes once, including the early returns below, and the matching Post pops
        // once. Any return placed before this push would unbalance the stack.
        pile.pushPose();
        Gabarits.Gabarit g;
        BlockPos ancrage = null;
        if (joueur.getVehicle() instanceof SiegeEntity siege) {
            g = siege.gabarit();
            ancrage = siege.ancrage();
        } else if (joueur.getVehicle() instanceof BoueeEntity bouee) {
            g = bouee.gabarit();
        } else {
            return;                             // déjà empilé, à rendre par apres
        }
        if (g == null) return;
        String usage = g.usage();
        float partiel = e.getPartialTick();
        // Only a seat has an anchor, so a buoy never swings. A hammock both swings and lies down.
        // The swing is applied first, so the lying tilt happens inside it.
        if (ancrage != null && (usage.equals("balance") || usage.equals("hamac"))
                && g.parties().length > 0) {
            balancer(pile, joueur, ancrage, g, partiel);
        }
        // Couché : le joueur bascule autour de ses hanches, dans le repère de son lacet.
        if (usage.equals("allonge") || usage.equals("hamac")) {
            float lacet = Mth.rotLerp(partiel, joueur.yBodyRotO, joueur.yBodyRot);
            // Undoing the body yaw, tilting, then redoing it pitches the player about its own
            // left-right axis whatever way it faces. The hip translations make the pivot 0.8
            // blocks up.
            pile.translate(0, HANCHES, 0);
            pile.mulPose(Axis.YP.rotationDegrees(-lacet));
            pile.mulPose(Axis.XP.rotationDegrees(ALLONGE));
            pile.mulPose(Axis.YP.rotationDegrees(lacet));
            pile.translate(0, -HANCHES, 0);
        }
    }

    @SubscribeEvent
    static void apres(RenderPlayerEvent.Post e) {
        e.getPoseStack().popPose();
    }

    /**
     * Bascule le joueur comme la première pièce animée du meuble, autour de son pivot et de son axe
     * ramenés dans le monde selon l'orientation du bloc.
     */
    private static void balancer(PoseStack pile, Player joueur, BlockPos ancrage, Gabarits.Gabarit g, float partiel) {
        // If the block at the anchor is no longer a piece of furniture, the player is drawn
        // unswung.
        if (!(joueur.level().getBlockState(ancrage).getBlock() instanceof MeubleBlock)) return;
        if (!(joueur.level().getBlockEntity(ancrage) instanceof Anime be)) return;
        Gabarits.Partie p = g.parties()[0];
        BlockState etat = joueur.level().getBlockState(ancrage);
        float lacet = etat.getValue(MeubleBlock.FACE).toYRot();
        Quaternionf piece = Axis.YP.rotationDegrees(-lacet + 180);
        // L'axe et le pivot dans le monde, selon l'orientation du bloc.
        Vector3f pivot = new Vector3f(p.px() / 16f - 0.5f, p.py() / 16f, p.pz() / 16f - 0.5f)
                .rotate(piece).add(ancrage.getX() + 0.5f, ancrage.getY(), ancrage.getZ() + 0.5f);
        Vector3f axe = new Vector3f(p.ax(), p.ay(), p.az()).rotate(piece);
        // On se déporte du joueur jusqu'au pivot, on tourne, puis on revient.
        Vec3 ici = joueur.getPosition(partiel);
        // The pose stack is relative to the player's interpolated position, so the pivot has to be
        // reached by this offset.
        Vector3f d = new Vector3f((float) (pivot.x - ici.x), (float) (pivot.y - ici.y), (float) (pivot.z - ici.z));
        pile.translate(d.x, d.y, d.z);
        // Angle of animated part 0, in degrees, blended for the partial tick.
        pile.mulPose(new Quaternionf().rotationAxis((float) Math.toRadians(be.angle(0, partiel)), axe.x, axe.y, axe.z));
        pile.translate(-d.x, -d.y, -d.z);
    }
}
