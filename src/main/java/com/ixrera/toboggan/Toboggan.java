package com.ixrera.toboggan;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Les six morceaux de l'attraction.
 *
 * Le trajet est une courbe du temps, 0 au debut de la piece, 1 a la fin.
 * La glissade y suit le joueur.
 *
 * Repere : la piece est decrite dans son propre repere, puis on la tourne
 * selon son orientation.
 */
public enum Toboggan {
    DEPART("depart"), DROIT("droit"), PENTE("pente"),
    VIRAGE_GAUCHE("virage_gauche"), VIRAGE_DROITE("virage_droite"), ARRIVEE("arrivee");

    /** Hauteur du fond et largeur, en seiziemes de bloc. */
    public static final float FOND = 3, LARGEUR = 5;
    /**
     * Piece length in sixteenths is one block, so t=1 is the far edge of the cell.
     */
    public static final int POINTS = 16;

    public final String nom;
    Toboggan(String nom) { this.nom = nom; }

    /** Le point du trajet au temps t (0..1). Unites : seiziemes de bloc. */
    public Vec3 point(double t) {
        return switch (this) {
            // Straight pieces run down the middle, at x=8 and floor height.
            default -> new Vec3(8, FOND, POINTS * t);
            // La pente descend d'un bloc entier sur la longueur de la piece.
            case PENTE -> new Vec3(8, (FOND + POINTS) - POINTS * t, POINTS * t);
            case VIRAGE_GAUCHE -> {
                // The left turn circles the corner x=16, z=0 at radius 8, from (8, 0) at t=0 to
                // (16, 8) at t=1.
                double a = Math.PI - t * Math.PI / 2;
                yield new Vec3(POINTS + POINTS / 2.0 * Math.cos(a), FOND, POINTS / 2.0 * Math.sin(a));
            }
            case VIRAGE_DROITE -> {
                // The right turn circles the corner x=0, z=0, from (8, 0) to (0, 8).
                double a = t * Math.PI / 2;
                yield new Vec3(POINTS / 2.0 * Math.cos(a), FOND, POINTS / 2.0 * Math.sin(a));
            }
            // Le fond remonte sur la fin de l'arrivee.
            case ARRIVEE -> new Vec3(8,
                    FOND + (t > 0.7 ? 7 * Math.pow((t - 0.7) / 0.3, 2) : 0),
                    POINTS * t);
        };
    }

    /** La tangente unitaire au temps t : vers ou l'on file. */
    public Vec3 tangente(double t) {
        // Central difference over 0.02 on each side. t is clamped, so at either end the step is
        // one-sided and spans half as much.
        double e = 0.02;
        Vec3 a = point(Mth.clamp(t - e, 0, 1));
        Vec3 b = point(Mth.clamp(t + e, 0, 1));
        return b.subtract(a).normalize();
    }

    /**
     * Le point de la courbe le plus proche de {@code p}, vu de dessus.
     * 64 pas, sans chercher a etre malin.
     *
     * @return { t du point le plus proche, distance horizontale a la courbe }
     */
    public double[] plusProche(Vec3 p) {
        double meilleur = 0, d = Double.MAX_VALUE;
        // 65 samples, 0 to 64 inclusive. On a tie the earlier t is kept. The distance ignores y.
        for (int i = 0; i <= 64; i++) {
            double t = i / 64.0;
            Vec3 q = point(t);
            double e = (q.x - p.x) * (q.x - p.x) + (q.z - p.z) * (q.z - p.z);
            if (e < d) { d = e; meilleur = t; }
        }
        // d holds the squared distance until here, in sixteenths once rooted.
        return new double[] { meilleur, Math.sqrt(d) };
    }
}
