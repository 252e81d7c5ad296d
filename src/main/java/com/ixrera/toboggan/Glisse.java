package com.ixrera.toboggan;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * La glissade : quand le joueur est dans un toboggan, on le pousse le long
 * de la courbe de la piece.
 *
 * On retrouve le point de la courbe le plus proche du joueur, on prend la
 * tangente et on pousse dans son sens. Ainsi il suit la descente, y compris
 * le tournant.
 *
 * La vitesse reste entre un plancher et un plafond, et on ne pousse que
 * pendant qu'on est dedans.
 */
@EventBusSubscriber(modid = "moreblock_garden")
public final class Glisse {
    private Glisse() {}

    /** Vitesse plancher et plafond, en blocs par tick. */
    private static final double VITESSE_MIN = 0.32;
    private static final double VITESSE_MAX = 0.95;

    /** Le toboggan sous les pieds, s'il y en a un. */
    record Sur(BlockPos ou, BlockState etat, TobogganBlock piece, Vec3 local) {}

    @Nullable
    static Sur sous(Level monde, Vec3 pieds) {
        // Les pieds : la case a leur niveau, une epsilon au-dessus du bas.
        BlockPos p = BlockPos.containing(pieds.x, pieds.y + 0.05, pieds.z);
        // On regarde la case des pieds, puis celle juste en dessous.
        for (BlockPos q : new BlockPos[] {p, p.below()}) {
            BlockState etat = monde.getBlockState(q);
            if (etat.getBlock() instanceof TobogganBlock t) {
                // local is in sixteenths inside cell q and in the piece's own frame, so it can be
                // compared with the curve directly.
                Vec3 local = TobogganBlock.versLaPiece(
                        pieds.subtract(Vec3.atLowerCornerOf(q)),
                        etat.getValue(TobogganBlock.SENS));
                // Ne jamais tirer un joueur qui est loin de la courbe,
                // a plat comme en hauteur.
                double[] proche = t.sorte().plusProche(local);
                Vec3 fond = t.sorte().point(proche[0]);
                // Window in sixteenths: under half a block across the curve, and from 4 below to
                // 10 above the floor point. Seen from the cell below, local.y is about 15 or more,
                // so it only passes where fond.y is above about 5, such as the upper part of
                // PENTE.
                if (proche[1] < 8.0 && local.y > fond.y - 4.0 && local.y < fond.y + 10.0) {
                    return new Sur(q, etat, t, local);
                }
            }
        }
        return null;
    }

    @SubscribeEvent
    static void apres(PlayerTickEvent.Post evenement) {
        Player joueur = evenement.getEntity();
        if (joueur.isPassenger() || joueur.getAbilities().flying || joueur.isSpectator()) return;
        Sur s = sous(joueur.level(), joueur.position());
        if (s == null) return;

        // Le corps suit la pente (Pose.SWIMMING sans l'eau = ventre au
        // vent, l'effet luge), appliquee des deux cotes.
        joueur.setPose(Pose.SWIMMING);

        // Seul le client du joueur calcule la glissade ; ailleurs on
        // efface simplement la chute.
        if (joueur.level().isClientSide() && joueur.isLocalPlayer()) {
            glisser(joueur, s);
        } else {
            joueur.resetFallDistance();
        }
    }

    /**
     * One tick of sliding. Speed along the tangent stays within 0.32..0.95 blocks per tick and
     * never points backward, because the current motion only counts when it beats the floor speed.
     */
    private static void glisser(Player joueur, Sur s) {
        Toboggan sorte = s.piece().sorte();
        Direction sens = s.etat().getValue(TobogganBlock.SENS);

        // Le point le plus proche sur la courbe : la ou on est vraiment,
        // pas la ou on se tient.
        double t = sorte.plusProche(s.local())[0];
        Vec3 fond = sorte.point(t);
        Vec3 tangente = sorte.tangente(t);
        // La courbe est dans le repere de la piece : on la remet au monde.
        Vec3 dir = TobogganBlock.directionMonde(tangente, sens);

        Vec3 v = joueur.getDeltaMovement();
        double vitesse = Math.max(VITESSE_MIN, v.dot(dir));
        // En descente la pente s'additionne, en remontee elle se paie.
        vitesse += -tangente.y * 0.06;
        // The 0.995 factor is a light drag, applied before clamping.
        vitesse = Mth.clamp(vitesse * 0.995, VITESSE_MIN, VITESSE_MAX);

        // La ou le joueur se tient n'est pas exactement la courbe : on le
        // ramene dessus doucement, a plat comme en hauteur.
        Vec3 ecart = TobogganBlock.directionMonde(
                new Vec3(fond.x - s.local().x, 0, fond.z - s.local().z), sens);
        // About 0.011 per sixteenth of drift: being 4 sixteenths off the curve gives a pull of
        // 0.045 blocks per tick.
        ecart = ecart.scale(0.15 * 0.075);
        // Aims the feet half a sixteenth above the floor point. Feet 2.5 sixteenths above it add
        // -0.0625 on top of the slope.
        double vy = dir.y * vitesse + (fond.y + 0.5 - s.local().y) / 16.0 * 0.5;
        Vec3 neuf = new Vec3(dir.x * vitesse + ecart.x, vy, dir.z * vitesse + ecart.z);

        // En bout d'arrivee, le joueur est lance vers le haut et en avant.
        if (sorte == Toboggan.ARRIVEE && t > 0.92) {
            // Replaces the computed motion, drift included. At top speed 0.95 this gives 1.09
            // forward and 0.62 up. It repeats on every tick while t stays above 0.92.
            neuf = new Vec3(dir.x * vitesse * 1.15, 0.38 + vitesse * 0.25,
                    dir.z * vitesse * 1.15);
            joueur.playSound(SoundEvents.PLAYER_SPLASH_HIGH_SPEED, 0.6f, 1.1f);
        }

        joueur.setDeltaMovement(neuf);
        // Pas de degats de chute sur la piece.
        joueur.resetFallDistance();

        // Le sillage d'eau, purement visuel, cote client.
        Level monde = joueur.level();
        if (monde.random.nextFloat() < 0.8f) {
            for (int k = 0; k < 3; k++) {
                monde.addParticle(ParticleTypes.SPLASH,
                        joueur.getX() + (monde.random.nextDouble() - 0.5) * 0.6,
                        joueur.getY() + 0.1,
                        joueur.getZ() + (monde.random.nextDouble() - 0.5) * 0.6,
                        0, 0, 0);
            }
        }
        // Only on ticks that are a multiple of 8, so at most 2.5 times a second.
        if ((joueur.tickCount % 8) == 0) {
            joueur.playSound(SoundEvents.PLAYER_SWIM, 0.35f, 1.3f + monde.random.nextFloat() * 0.2f);
        }
    }
}
