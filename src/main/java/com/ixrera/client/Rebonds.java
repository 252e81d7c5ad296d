package com.ixrera.client;

import com.ixrera.block.CaseBlock;
import com.ixrera.block.MeubleBlock;
import com.ixrera.block.MeubleBlockEntity;
import com.ixrera.block.Vie;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Les rebonds du joueur local : sur les matelas et au bout du plongeoir.
 */
@EventBusSubscriber(modid = "moreblock_garden", value = Dist.CLIENT)
public final class Rebonds {
    /** Le plongeoir d'où le joueur saute pendant ce tic, ou null. */
    private static MeubleBlockEntity plongeoir;
    /**
     * Position on the plank, from 0 at 14 px to 1 at the tip.
     */
    private static double surLaPlanche;

    private Rebonds() {
    }

    /**
     * La vitesse de rebond sur un matelas : nulle accroupi, relevée si le joueur saute, sinon
     * inchangée.
     */
    public static double elan(Entity qui, double haut) {
        // Only the local player's input changes the bounce. Every other entity keeps haut.
        if (qui instanceof LocalPlayer joueur) {
            if (joueur.isShiftKeyDown()) {
                return 0;                              // accroupi : pas de rebond
            }
            if (joueur.input.jumping) {
                // The pitch rises with the fall, from 0.6 to 1.2.
                joueur.playSound(SoundEvents.WOOL_STEP, 0.6f, 0.6f + (float) Math.min(1, haut) * 0.6f);
                // Rebond relancé : l'élan de la chute plus une part fixe, borné.
                return Mth.clamp(haut * 1.1 + 0.22, 0.72, 2.1);
            }
            return haut;
        }
        return haut;
    }

    /**
     * Retient le plongeoir sous le joueur qui saute, et à quelle distance du bout il se tient.
     */
    @SubscribeEvent
    static void avant(PlayerTickEvent.Pre e) {
        if (!(e.getEntity() instanceof LocalPlayer joueur)) {
            return;
        }
        // Cleared every tick, so only a jump started in this tick can launch.
        plongeoir = null;
        if (!joueur.onGround() || !joueur.input.jumping) {
            return;
        }
        BlockPos sous = joueur.getOnPos();
        BlockState etat = joueur.level().getBlockState(sous);
        // A filler block is redirected to the anchor that holds the piece.
        BlockPos ancrage = etat.getBlock() instanceof CaseBlock ? CaseBlock.ancrage(sous, etat) : sous;
        BlockState piece = joueur.level().getBlockState(ancrage);
        if (piece.getBlock() instanceof MeubleBlock m && m.genre("plongeoir")
                && joueur.level().getBlockEntity(ancrage) instanceof MeubleBlockEntity be) {
            // Seule la planche, au-delà de 14 px, fait rebondir.
            Vec3 local = MeubleBlock.versLaPiece(piece, ancrage, joueur.position());
            float bout = m.gabarit().places()[0][1];
            if (local.z > 14) {
                plongeoir = be;
                // For example, with the tip at 30 and the player at 22, this gives 0.5.
                surLaPlanche = Mth.clamp((local.z - 14) / (bout - 14f), 0, 1);
            }
        }
    }

    /**
     * Lance le joueur depuis le plongeoir retenu, d'autant plus fort qu'il est près du bout, et
     * fait vibrer la planche.
     */
    @SubscribeEvent
    static void apres(PlayerTickEvent.Post e) {
        // This runs after the tick, so the velocity set here replaces the normal jump.
        if (plongeoir == null || !(e.getEntity() instanceof LocalPlayer joueur)) {
            return;
        }
        BlockState piece = plongeoir.getBlockState();
        Vec3 avant = Vec3.atLowerCornerOf(piece.getValue(MeubleBlock.FACE).getOpposite().getNormal());
        Vec3 v = joueur.getDeltaMovement();
        double k = surLaPlanche;
        // Vertical speed is replaced, from 0.6 to 1.2. The horizontal push of up to 0.1 points
        // opposite to FACE.
        joueur.setDeltaMovement(v.x + avant.x * 0.1 * k,
                0.6 + 0.6 * k, v.z + avant.z * 0.1 * k);
        // The shake grows with the distance, from 6 to 16.
        Vie.secouer(plongeoir, (float) (6 + 10 * k));
        joueur.playSound(SoundEvents.WOODEN_TRAPDOOR_CLOSE, 0.7f, 0.6f);
        // Cleared so one jump launches only once.
        plongeoir = null;
    }
}
