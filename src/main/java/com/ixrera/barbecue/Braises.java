package com.ixrera.barbecue;

import com.ixrera.Gabarits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Disposition des braises dans le bassin d'un gabarit: huit colonnes,
 * quatre rangees, une graine par braise tiree d'un hachage de son index.
 *
 * <p>Sur un bassin rectangulaire la grille suit les bords; sur un bassin
 * rond (brasero) elle est ramenee dans un disque. L'ordre de pose va du
 * centre vers les bords, avec un peu de bruit.
 */
public final class Braises {

    /** Huit colonnes, quatre rangees. */
    public static final int COLONNES = 8;
    public static final int RANGS = 4;
    public static final int NOMBRE = COLONNES * RANGS;
    /** Quatre braises par charbon. */
    public static final int PAR_CHARBON = 4;
    /** Marge au bord du bassin, relative a la taille de la braise. */
    private static final float ENCOMBREMENT = 0.76F;
    /** Distance en dessous de laquelle deux braises sont voisines. */
    private static final float PORTEE = 4.2F;

    public record Morceau(float x, float y, float z, float lacet, float taille, int graine) {
    }

    private final Morceau[] morceaux = new Morceau[NOMBRE];
    /** Ordre de pose: index 0 posee la premiere, index 31 la derniere. */
    private final int[] ordre = new int[NOMBRE];
    private final int[][] voisins = new int[NOMBRE][];

    private static final Map<String, Braises> PAR_PIECE = new ConcurrentHashMap<>();

    /**
     * The cache key is only the gabarit's name. The first gabarit seen under a name fixes the
     * layout, and later gabarits with that name reuse it even if their bassin differs. Entries are
     * never removed.
     */
    public static Braises de(Gabarits.Gabarit g) {
        return PAR_PIECE.computeIfAbsent(g.nom(),
                n -> new Braises(g.bassin(), g.usage().equals("brasero")));
    }

    private Braises(float[] bac, boolean rond) {
        float x0 = bac[0], y0 = bac[1], z0 = bac[2], x1 = bac[3], z1 = bac[5];
        float cx = (x0 + x1) / 2F, cz = (z0 + z1) / 2F;
        float etroit = Math.min(x1 - x0, z1 - z0);
        // The scale is clamped to [0.6, 1.0]. A narrow side of 4.5 gives 0.6, 7.2 gives 0.8, and 9
        // or more gives 1.0.
        float echelle = Math.max(0.6F, Math.min(1.0F, etroit / 9.0F));

        final Float[] distance = new Float[NOMBRE];
        Integer[] tri = new Integer[NOMBRE];
        for (int i = 0; i < NOMBRE; i++) {
            int c = i % COLONNES;
            int r = i / COLONNES;
            int h = hache(i);
            // Jitter is within ±0.3 of a cell. Each of the hash bytes 0, 1 and 2 drives one value.
            float jx = (((h & 0xFF) / 255.0F) - 0.5F) * 0.6F;
            float jz = ((((h >> 8) & 0xFF) / 255.0F) - 0.5F) * 0.6F;
            float lacet = (((h >> 16) & 0xFF) / 255.0F) * 360.0F;
            // Only 7 bits are used, so the size stays within 3.1 to 4.2 times the scale.
            float taille = (3.1F + (((h >> 24) & 0x7F) / 127.0F) * 1.1F) * echelle;
            // rien ne doit sortir du bassin.
            float marge = ENCOMBREMENT * taille;

            // The value stays inside (-1, 1). Column 0 with no jitter gives -0.875, and column 7
            // with +0.3 jitter gives 0.95.
            float u = ((c + 0.5F + jx) / COLONNES) * 2F - 1F;
            float v = ((r + 0.5F + jz) / RANGS) * 2F - 1F;
            float x;
            float z;
            if (rond) {
                // le carre unite ramene dans le disque unite,
                // puis mis a l'echelle du rayon utile.
                float du = u * (float) Math.sqrt(1.0F - (v * v) / 2.0F);
                float dv = v * (float) Math.sqrt(1.0F - (u * u) / 2.0F);
                // A bassin narrower than twice the margin puts every braise at the centre.
                float rayon = Math.max(0F, etroit / 2.0F - marge);
                x = cx + du * rayon;
                z = cz + dv * rayon;
            } else {
                x = cx + u * Math.max(0F, (x1 - x0) / 2.0F - marge);
                z = cz + v * Math.max(0F, (z1 - z0) / 2.0F - marge);
            }
            morceaux[i] = new Morceau(x, y0, z, lacet, taille, h);
            // distance normalisee au centre, plus un peu de bruit qui
            // brise les egalites.
            distance[i] = (float) Math.hypot((x - cx) / (x1 - x0), (z - cz) / (z1 - z0) * 0.7F)
                    + (((h >> 12) & 0x3F) / 63.0F) * 0.08F;
            tri[i] = i;
        }
        // Sorting an Integer array is stable, so equal distances keep index order.
        Arrays.sort(tri, (a, b) -> Float.compare(distance[a], distance[b]));
        for (int i = 0; i < NOMBRE; i++) {
            ordre[i] = tri[i];
        }
        // The range is in absolute units and is not scaled with the size. Neighbours are
        // symmetric.
        for (int i = 0; i < NOMBRE; i++) {
            List<Integer> v = new ArrayList<>();
            for (int j = 0; j < NOMBRE; j++) {
                if (i != j && Math.hypot(morceaux[i].x - morceaux[j].x,
                        morceaux[i].z - morceaux[j].z) < PORTEE) {
                    v.add(j);
                }
            }
            voisins[i] = v.stream().mapToInt(Integer::intValue).toArray();
        }
    }

    /**
     * The hash is deterministic, so every instance gets the same sizes, yaws and seeds.
     */
    private static int hache(int i) {
        int h = i * 0x9E3779B1 + 0x7F4A7C15;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        h *= 0x297A2D39;
        return h ^ (h >>> 15);
    }

    public Morceau morceau(int i) {
        return morceaux[i];
    }

    /** L'index de la braise au rang donne de l'ordre de pose. */
    public int ordre(int rang) {
        return ordre[rang];
    }

    public int[] voisins(int i) {
        return voisins[i];
    }

    /**
     * Strict comparison keeps the lowest index on ties.
     */
    public int plusProche(double x, double z) {
        int meilleur = 0;
        double d = Double.MAX_VALUE;
        for (int i = 0; i < NOMBRE; i++) {
            double e = Math.hypot(morceaux[i].x - x, morceaux[i].z - z);
            if (e < d) {
                d = e;
                meilleur = i;
            }
        }
        return meilleur;
    }
}
