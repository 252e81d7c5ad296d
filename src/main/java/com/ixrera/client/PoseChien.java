package com.ixrera.client;

import com.ixrera.block.MeubleBlockEntity;
import com.ixrera.block.Niche;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Wolf;

/**
 * La pose du chien sur une niche, pour un instant donné.
 */
final class PoseChien {

    // Les indices dans le tableau des articulations.
    static final int CORPS_Y = 0, CORPS_Z = 1, CORPS_RX = 2;
    /**
     * Indices 6 to 11 hold the head's six values (px py pz rx ry rz), which are copied in as one
     * block at the end of calculer.
     */
    static final int BUSTE_Y = 3, BUSTE_Z = 4, BUSTE_RX = 5, TETE = 6;
    /**
     * The four legs take six slots each, so they fill 12 to 35. Leg i starts at PATTES + i * 6.
     */
    static final int PATTES = 12;
    static final int QUEUE_Y = 36, QUEUE_Z = 37, QUEUE_RX = 38, QUEUE_RY = 39;
    /**
     * N must stay one past the last tail index. The array is sized from it.
     */
    static final int N = 40;

    /** Les articulations ci-dessus. */
    final float[] c = new float[N];
    /** La racine de la pose, donnée par la niche. */
    Niche.Racine racine;
    /** Fondu d'apparition et de disparition, 0..1. */
    float fondu;
    /** Ouverture de la gueule. */
    float machoire;
    /** Voile des paupières, 0..1 : 1, c'est les yeux fermés. */
    float paupiere;

    /** Où se trouve l'os : le rendu dessine sol, gueule et pattes selon cet état. */
    int os = OS_AUCUN, osVers = OS_AUCUN;
    /**
     * Progress from 0 to 1 of the bone moving from os to osVers. It is set only during a hand-over
     * and stays 0 otherwise.
     */
    float osPassage;

    static final int OS_AUCUN = 0, OS_SOL = 1, OS_GUEULE = 2, OS_PATTES = 3;

    // Les poses de la tête : px py pz rx ry rz.
    static final float[] PRENDRE = { -0.4f, 20.1f, -8.9f, 0.32f, -0.86f, 0.06f };
    static final float[] LEVEE = { -1f, 16.6f, -8.2f, -0.12f, -0.22f, 0f };
    static final float[] MORDRE = { -1f, 19.1f, -6.9f, 0.34f, 0.04f, 0.26f };
    static final float[] SUR_OS = { -1f, 19.5f, -7.6f, -0.03f, 0.06f, 0.04f };

    /** Le mordillement ajouté à la tête, ou null. */
    float[] mordille;

    /** L'écart des pattes avant quand il tient l'os. */
    static final float ECART_CABREE = 2.7f;
    /** L'amplitude du mordillement de la mâchoire. */
    static final float TREMBLE_GENCIVE = 0.24f;

    /**
     * Instances are only built by calculer.
     */
    private PoseChien() {
    }

    /** Rampe lisse (smoothstep) sur 0..1. */
    static float lisse(float u) {
        u = Mth.clamp(u, 0f, 1f);
        // For example, u = 0.25 gives 0.15625, u = 0.5 gives 0.5, and the slope is zero at both
        // ends.
        return u * u * (3f - 2f * u);
    }

    /** L'avancée sur l'intervalle a..b, en rampe lisse. */
    static float entre(float t, float a, float b) {
        // a and b must differ. For example, entre(19, 8, 30) = lisse(0.5) = 0.5.
        return lisse((t - a) / (b - a));
    }

    /** Interpolation lisse entre des clés : {@code t, valeur, t, valeur…}. */
    static float cles(float t, float... tv) {
        // Keys are pairs in rising time order, and there must be at least one pair. The value
        // holds at the first key's level before it and at the last key's level after it. For
        // example, cles(30, 28, 0, 32, 1, 37, 0) = 0.5.
        if (t <= tv[0]) return tv[1];
        for (int i = 2; i < tv.length; i += 2) {
            if (t < tv[i]) return Mth.lerp(entre(t, tv[i - 2], tv[i]), tv[i - 1], tv[i + 1]);
        }
        return tv[tv.length - 1];
    }

    /** La tête par clés en douceur : {@code t, pose, t, pose…} ; null désigne la pose de base. */
    static float[] tetes(float t, float[] base, Object... cles) {
        // Before the first key, or after the last, the key pose is returned as is, and that may be
        // a shared constant or base. Callers must clone before writing to it. An empty key list
        // returns null.
        float[] avant = null;
        float ta = 0;
        for (int i = 0; i < cles.length; i += 2) {
            float ti = ((Number) cles[i]).floatValue();
            float[] k = cles[i + 1] == null ? base : (float[]) cles[i + 1];
            if (t < ti) {
                if (avant == null) return k;
                float u = entre(t, ta, ti);
                float[] r = new float[6];
                for (int j = 0; j < 6; j++) r[j] = Mth.lerp(u, avant[j], k[j]);
                return r;
            }
            avant = k;
            ta = ti;
        }
        return avant;
    }

    /**
     * Returns null when the niche gives no root. t counts from be.debut.
     */
    static PoseChien calculer(MeubleBlockEntity be, Wolf loup, float maintenant, float pasDepart) {
        PoseChien p = new PoseChien();
        Niche.Racine r = Niche.racine(be, maintenant);
        if (r == null) return null;
        p.racine = r;
        float t = maintenant - be.debut;
        int cote = be.sens;

        // Les avancées, en 0..1 : l'assise, la tête posée, le flair, la queue, l'œil clos.
        float sA = 0, sB = 0, sH = 0, flaire = 0, rentree = 0, couchee = 0, ecart = 0, paupiere = 0,
                machoire = 0;
        // A NaN pasDepart means no step offset.
        float pas = r.pas() + (Float.isNaN(pasDepart) ? 0 : pasDepart);
        float allure = r.allure();
        float[] tete = null;
        Object[] clesTete = null;
        float tCles = 0;

        if (be.phase == Niche.DEDANS) {
            Niche.Arrivee a = Niche.arrivee(be);
            p.fondu = lisse(t / Niche.FONDU);                      // il apparaît
            if (t < a.finTour) {
                // Le tour : il flaire.
                flaire = lisse(t / 12f);
                rentree = lisse(t / 14f);
            } else if (t < a.finCoucher) {
                float u = t - a.finTour;
                sA = entre(u, 0, 18);                              // l'arrière se plie d'abord
                sB = entre(u, 8, 30);
                flaire = 1f - entre(u, 6, 22);
                sH = entre(u, 26, 44);                             // la tête se pose en dernier
                rentree = 1f - entre(u, 4, 24);
                couchee = entre(u, 4, 24);
            } else {
                float u = t - a.finCoucher;
                couchee = 1;
                sH = 1;
                sB = 1;
                sA = 1;
                // Un clignement, puis les yeux se ferment pour de bon.
                paupiere = Math.max(cles(u, 28, 0, 32, 1, 37, 0), entre(u, 70, 112));
                // The wake level is blended between the last two ticks.
                float eveil = Mth.lerp(RenduChien.partiel(), be.eveilAvant, be.eveil);

                if (be.os == Niche.OS_PRIS) {
                    // Le voyage de l'os : il le prend au sol, le lève, le mordille, puis pose la tête dessus.
                    float o = maintenant - be.osDebut;
                    tCles = o;
                    sH = 1f - entre(o, 0, 14);
                    paupiere *= 1f - entre(o, 0, 8);
                    paupiere = Math.max(paupiere, entre(o, 290, 340)); // la sieste revient ensuite
                    // The null key keeps the base head until tick 12, which is then blended into
                    // PRENDRE by tick 30.
                    clesTete = new Object[] { 12f, null, 30f, PRENDRE, 36f, PRENDRE, 52f, LEVEE, 68f, MORDRE,
                                       230f, MORDRE, 262f, SUR_OS };
                    machoire = cles(o, 22, 0, 30, 0.46f, 35, 0.14f, 62, 0.14f, 68, 0.3f, 72, 0.12f);
                    // The jaw closes over 230 to 240, once the chewing has faded out.
                    machoire *= o < 230 ? 1 : 1f - entre(o, 230, 240);
                    ecart = entre(o, 40, 56);
                    // Le mordillement, sur une période de 12 tics.
                    if (o >= 70 && o < 230) {
                        // The phase makes one turn every 12 ticks. The envelope rises over 70 to
                        // 80 and falls over 218 to 230, so the chewing starts and stops smoothly.
                        float m = (o - 70) / 12f * (float) Math.PI * 2f, env = entre(o, 70, 80) * (1f - entre(o, 218, 230));
                        // Only the positive half of the sine opens the jaw. The mouth never closes
                        // below its keyed value.
                        machoire += env * TREMBLE_GENCIVE * Math.max(0, Mth.sin(m));
                        p.mordille = new float[] { 0, -0.15f * env * Math.max(0, Mth.sin(m - 1.2f)),
                                0.7f * env * Math.max(0, Mth.sin(m - 1.0f)), 0.05f * env * Mth.sin(m * 0.5f),
                                0.12f * env * Mth.sin(m * 0.5f), 0.1f * env * Mth.sin(m * 0.5f + 0.6f) };
                    }
                    // The bone is on the ground before 36, in the mouth until 70, and between the
                    // paws after that. During 30 to 36 and 64 to 70 it is still drawn at its old
                    // place while osVers names where it is heading.
                    p.os = o < 30 ? OS_SOL : o < 36 ? OS_SOL : o < 64 ? OS_GUEULE : o < 70 ? OS_GUEULE : OS_PATTES;
                    if (o >= 30 && o < 36) {
                        p.osVers = OS_GUEULE;
                        p.osPassage = entre(o, 30, 36);
                    } else if (o >= 64 && o < 70) {
                        p.osVers = OS_PATTES;
                        p.osPassage = entre(o, 64, 70);
                    }
                    // The key list already ends on SUR_OS at 262, so fixing the pose here causes
                    // no jump. The wake level is dropped so it cannot lift the head.
                    if (o > 270) {                                 // la tête reste posée sur l'os
                        sH = 0;
                        tete = SUR_OS;
                        clesTete = null;
                        eveil = 0;
                    }
                } else if (be.os == Niche.OS_POSE) {
                    // L'os est au sol.
                    p.os = OS_SOL;
                    eveil = 0;
                }
                // Fully awake, the head lifts by 80% and the eyes open completely.
                sH *= 1f - eveil * 0.80f;
                paupiere *= 1f - eveil;
            }
        } else {
            // Sortie : tout se rejoue à l'envers.
            Niche.Sortie s = Niche.sortie(be);
            // The fade reaches 0 two ticks before s.fin, at t = s.fin - 2.
            p.fondu = 1f - lisse((t - (s.fin - Niche.FONDU - 2)) / Niche.FONDU); // il s'efface en fin de sortie
            if (t < s.debutLever) {
                // Encore couché, il reprend l'os entre ses pattes et le repose au sol.
                couchee = 1;
                sB = 1;
                sA = 1;
                ecart = 1f - entre(t, 24, 38);
                paupiere = 1f - entre(t, 0, 8);
                tCles = t;
                // These are the entry keys in reverse: from on the bone, back through MORDRE and
                // LEVEE to PRENDRE, then to the base head by 70.
                clesTete = new Object[] { 0f, SUR_OS, 14f, MORDRE, 18f, MORDRE, 34f, LEVEE, 48f, PRENDRE, 54f,
                                   PRENDRE, 70f, null };
                machoire = cles(t, 10, 0.12f, 14, 0.3f, 18, 0.14f, 46, 0.14f, 51, 0.46f, 60, 0);
                p.os = t < 14 ? OS_PATTES : t < 20 ? OS_PATTES : t < 46 ? OS_GUEULE : t < 52 ? OS_GUEULE : OS_SOL;
                if (t >= 14 && t < 20) {
                    p.osVers = OS_GUEULE;
                    p.osPassage = entre(t, 14, 20);
                } else if (t >= 46 && t < 52) {
                    p.osVers = OS_SOL;
                    p.osPassage = entre(t, 46, 52);
                }
            } else {
                float u = t - s.debutLever;
                // When sortieOs is set, the head and eyes do not rise.
                paupiere = be.sortieOs ? 0f : 1f - entre(u, 0, 10);
                sH = be.sortieOs ? 0f : 1f - entre(u, 4, 18);
                sB = 1f - entre(u, 16, 36);
                sA = 1f - entre(u, 24, 46);
                couchee = 1f - entre(u, 10, 34);
                // La queue et le flair reviennent à mesure qu'il s'éloigne.
                rentree = entre(u, 10, 34) * lisse((r.z() + 8f) / 10f);
                flaire = 0.75f * entre(u, 34, 48) * lisse((r.z() + 8f) / 8f);
                if (be.os == Niche.OS_POSE) {
                    p.os = OS_SOL;
                }
            }
        }

        // Balancement des jambes à la marche.
        float balance = Mth.cos(pas * 0.6662f) * 1.4f * allure;
        // At a fold of 1, a leg turns a quarter turn, -π/2.
        float aH = -sA * ((float) Math.PI / 2f), aF = -sB * ((float) Math.PI / 2f);   // repli : arrière/avant
        // Hauteur des hanches et des épaules selon le repli des pattes.
        float hanche = 24f - 8f * Mth.cos(aH) - (1f - Mth.cos(aH));
        float epaule = 24f - 8f * Mth.cos(aF) - (1f - Mth.cos(aF));

        float[] c = p.c;
        // Arrière : debout, puis assis.
        patte(c, 0, Mth.lerp(sA, -2.5f, -4.4f), hanche, Mth.lerp(sA, 7f, 6.4f), aH + balance * (1 - sA), 0.16f * sA, 0);
        patte(c, 1, Mth.lerp(sA, 0.5f, 2.4f), hanche, Mth.lerp(sA, 7f, 6.4f), aH - balance * (1 - sA), -0.16f * sA, 0);
        // Avant : l'écart ouvre les pattes quand il tient l'os.
        patte(c, 2, Mth.lerp(sB, -2.5f, -2.6f) - ECART_CABREE * ecart, epaule, Mth.lerp(sB, -4f, -4.4f), aF - balance * (1 - sB), 0.08f * ecart, 0);
        patte(c, 3, Mth.lerp(sB, 0.5f, 0.6f) + ECART_CABREE * ecart, epaule, Mth.lerp(sB, -4f, -4.4f), aF + balance * (1 - sB), -0.08f * ecart, 0);

        // L'inclinaison du corps suit la hauteur de l'avant et de l'arrière.
        float yAvant = epaule - 2f - 0.4f * sB, yArriere = hanche - 2f - 0.4f * sA;
        // The clamp keeps asin inside its domain and caps the pitch near 64 degrees.
        float pente = (float) Math.asin(Mth.clamp((yArriere - yAvant) / 9f, -0.9f, 0.9f));
        // La respiration couchée, sur une période de 78 tics.
        float souffle = couchee * (0.5f + 0.5f * Mth.sin(maintenant * (float) Math.PI * 2f / 78f));
        // The body pivot sits 2/9 of the way from the front height to the rear height.
        c[CORPS_Y] = yAvant + (yArriere - yAvant) * 2f / 9f - 0.12f * souffle;
        c[CORPS_Z] = 2f;
        c[CORPS_RX] = (float) Math.PI / 2f - pente;
        c[BUSTE_Y] = yAvant - 0.2f * souffle;
        c[BUSTE_Z] = Mth.lerp(sB, -3f, -3.2f);
        c[BUSTE_RX] = (float) Math.PI / 2f - pente * 0.6f - 0.018f * souffle;

        // Tête.
        float[] h = new float[6];                       // px py pz rx ry rz
        h[0] = -1f;
        h[1] = yAvant - Mth.lerp(sB, 0.5f, 3.1f) + 2.6f * flaire;
        h[2] = Mth.lerp(sB, -7f, -7.5f);
        h[3] = 0.36f * flaire;       // le nez plonge vers le sol
        h[4] = 0;
        h[5] = 0;
        h[1] = Mth.lerp(sH, h[1], epaule - 4f);
        h[3] = Mth.lerp(sH, h[3], -0.02f);
        // Tête posée, tournée du côté où il s'est couché.
        h[4] = Mth.lerp(sH, h[4], 0.09f * cote);
        // Cloned because tete and the keyed poses may be the shared PRENDRE, LEVEE, MORDRE or
        // SUR_OS arrays. Adding the chewing and breath in place would change them for every later
        // frame.
        if (tete != null) h = tete.clone();
        else if (clesTete != null) h = tetes(tCles, h, clesTete).clone();
        if (p.mordille != null) for (int i = 0; i < 6; i++) h[i] += p.mordille[i];
        h[1] -= 0.08f * souffle;                  // le souffle bouge la tête avec la poitrine
        System.arraycopy(h, 0, c, TETE, 6);

        // Queue : la hauteur vient du loup, rentrée puis posée quand il se couche.
        float queue = loup.getTailAngle();
        float qx = Mth.lerp(rentree, queue, 0.55f);
        qx = Mth.lerp(couchee, qx, 1f);
        // De temps en temps, couché, la queue remue un peu.
        float remue = (float) Math.pow(Math.max(0, Mth.sin(maintenant * (float) Math.PI * 2f / 340f)), 10);
        float queueY = Mth.cos(pas * 0.6662f) * 1.4f * allure * (1f - couchee);
        queueY = Mth.lerp(couchee, queueY, cote * 1.9f) + couchee * remue * 0.16f * Mth.sin(maintenant * 0.55f);
        c[QUEUE_Y] = yArriere - 2f;
        c[QUEUE_Z] = 8f;
        c[QUEUE_RX] = qx;
        c[QUEUE_RY] = queueY;

        // The chewing offsets can only add, but the jaw is still floored at 0.
        p.machoire = Math.max(0, machoire);
        p.paupiere = Mth.clamp(paupiere, 0f, 1f);
        return p;
    }

    private static void patte(float[] c, int i, float x, float y, float z, float rx, float ry, float rz) {
        int k = PATTES + i * 6;
        c[k] = x;
        c[k + 1] = y;
        c[k + 2] = z;
        c[k + 3] = rx;
        c[k + 4] = ry;
        c[k + 5] = rz;
    }
}
