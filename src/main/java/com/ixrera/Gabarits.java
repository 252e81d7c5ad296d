package com.ixrera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Les gabarits des meubles : cases occupées, boîtes de collision, parties
 * animées, faisceaux, écrans, points de flamme, places, bassin et réglages.
 *
 * <p>Les données viennent de {@code gabarits.json}, à côté de cette classe, lu
 * une fois au chargement. Toutes les mesures sont en pixels du modèle tourné
 * vers le nord, comptées depuis l'angle de la case d'ancrage. Dans le fichier,
 * une boîte est donnée d'un seul tenant ({x0, y0, z0, x1, y1, z1}) : elle est
 * découpée ici selon les cases qu'elle traverse, et ces cases forment le
 * gabarit (l'ancrage d'abord). Un tableau absent se lit vide ; sans genre,
 * un meuble est un « decor » ; sans mention contraire, il est solide.
 */
public final class Gabarits {

    /**
     * Un meuble.
     *
     * @param nom       nom du bloc et de l'objet
     * @param genre     famille de comportement (siege, barbecue, coffre, decor…)
     * @param usage     précision du genre (gaz, brasero, balance, hamac, sauna, allonge, nuit…)
     * @param cases     décalages {dx, dy, dz} des cases ; {@code cases[0]} est l'ancrage {0, 0, 0}
     * @param boites    boîtes {case, x0, y0, z0, x1, y1, z1}, chacune dans sa case
     * @param parties   parties animées
     * @param faisceaux faisceaux de lumière
     * @param ecrans    écrans dessinés quand le meuble est allumé
     * @param flammes   points {x, y, z} : flammes, becs, buses, vapeur
     * @param places    points {x, z} : places assises, places de la grille, bout du plongeoir
     * @param assise    hauteur des places (assise, grille, planche), en pixels
     * @param bassin    vide, ou {x0, y0, z0, x1, y1, z1} : braises, eau, toile, pierres
     * @param allumable un clic l'allume ou l'éteint
     * @param lumiere   niveau de lumière quand il est allumé
     * @param solide    arrête le passage
     * @param rangs     rangées du coffre
     */
    public record Gabarit(String nom, String genre, String usage, int[][] cases, float[][] boites,
                          Partie[] parties, Faisceau[] faisceaux, Ecran[] ecrans, float[][] flammes,
                          float[][] places, float assise, float[] bassin, boolean allumable,
                          int lumiere, boolean solide, int rangs) {

        /** Vrai si le gabarit est de ce genre. */
        public boolean genre(String g) {
            return genre.equals(g);
        }
    }

    /**
     * Une partie animée, dessinée avec le modèle {@code block/<modele>} et tournée
     * autour de l'axe (ax, ay, az) passant par le pivot (px, py, pz).
     *
     * @param mode      "tour", "ouvre", "flexion", "heure", "minute", "seconde" ou "balance"
     * @param amplitude angle d'ouverture ou de balancement, en degrés
     * @param periode   période du balancement, en ticks d'élan
     * @param vitesse   degrés par tick du mode "tour"
     */
    public record Partie(String modele, float px, float py, float pz, float ax, float ay, float az,
                         String mode, float amplitude, float periode, float vitesse) {

        /** Vrai si la partie se balance. */
        public boolean balance() {
            return mode.equals("balance");
        }
    }

    /**
     * Un faisceau de lumière : origine et direction en pixels, couleur RGB,
     * rayons à la source et à l'impact en pixels, longueur en blocs.
     */
    public record Faisceau(float ox, float oy, float oz, float dx, float dy, float dz, int couleur,
                           float intensite, float r0, float r1, float longueur) {
    }

    /**
     * Un écran : une image du mod posée sur des quadrilatères, {x, y, z, u, v}
     * par sommet, quatre sommets par quadrilatère.
     */
    public record Ecran(String texture, boolean lumineux, float[] quads) {
    }

    /** Tous les gabarits, dans l'ordre de l'onglet créatif. */
    public static final List<Gabarit> TOUS = lire("gabarits.json");

    private Gabarits() {}

    // ---- lecture ---------------------------------------------------------------

    private static List<Gabarit> lire(String fichier) {
        try (InputStream flux = Gabarits.class.getResourceAsStream(fichier)) {
            if (flux == null) throw new IllegalStateException("gabarits introuvables : " + fichier);
            try (Reader lecteur = new InputStreamReader(flux, StandardCharsets.UTF_8)) {
                List<Gabarit> tous = new ArrayList<>();
                for (JsonElement e : JsonParser.parseReader(lecteur).getAsJsonArray()) {
                    tous.add(gabarit(e.getAsJsonObject()));
                }
                return List.copyOf(tous);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Gabarit gabarit(JsonObject o) {
        String nom = texte(o, "nom", "");
        List<int[]> cases = new ArrayList<>();
        cases.add(new int[]{0, 0, 0});
        float[][] boites = decouper(nom, tableaux(o, "boites"), cases);

        JsonArray a = liste(o, "parties");
        Partie[] parties = new Partie[a.size()];
        for (int i = 0; i < parties.length; i++) parties[i] = partie(a.get(i).getAsJsonObject());
        a = liste(o, "faisceaux");
        Faisceau[] faisceaux = new Faisceau[a.size()];
        for (int i = 0; i < faisceaux.length; i++) faisceaux[i] = faisceau(a.get(i).getAsJsonObject());
        a = liste(o, "ecrans");
        Ecran[] ecrans = new Ecran[a.size()];
        for (int i = 0; i < ecrans.length; i++) ecrans[i] = ecran(a.get(i).getAsJsonObject());

        return new Gabarit(nom, texte(o, "genre", "decor"), texte(o, "usage", ""),
                cases.toArray(int[][]::new), boites, parties, faisceaux, ecrans,
                tableaux(o, "flammes"), tableaux(o, "places"), nombre(o, "assise", 0),
                nombres(o.get("bassin")), booleen(o, "allumable", false),
                (int) nombre(o, "lumiere", 0), booleen(o, "solide", true), (int) nombre(o, "rangs", 0));
    }

    private static Partie partie(JsonObject o) {
        float[] pivot = nombres(o.get("pivot")), axe = nombres(o.get("axe"));
        return new Partie(texte(o, "modele", ""), pivot[0], pivot[1], pivot[2], axe[0], axe[1], axe[2],
                texte(o, "mode", ""), nombre(o, "amplitude", 0), nombre(o, "periode", 0),
                nombre(o, "vitesse", 0));
    }

    private static Faisceau faisceau(JsonObject o) {
        float[] origine = nombres(o.get("origine")), direction = nombres(o.get("direction"));
        return new Faisceau(origine[0], origine[1], origine[2], direction[0], direction[1], direction[2],
                Integer.parseInt(texte(o, "couleur", "FFFFFF"), 16), nombre(o, "intensite", 1),
                nombre(o, "r0", 1), nombre(o, "r1", 4), nombre(o, "longueur", 1));
    }

    private static Ecran ecran(JsonObject o) {
        float[][] sommets = tableaux(o, "quads");
        float[] quads = new float[sommets.length * 5];
        for (int i = 0; i < sommets.length; i++) System.arraycopy(sommets[i], 0, quads, i * 5, 5);
        return new Ecran(texte(o, "texture", ""), booleen(o, "lumineux", false), quads);
    }

    /**
     * Coupe chaque boîte selon les cases de 16 pixels qu'elle traverse. Les
     * cases rencontrées s'ajoutent à {@code cases}, dans l'ordre des boîtes ;
     * un décalage hors de -3..3 est refusé (la case ne saurait pas le garder).
     */
    private static float[][] decouper(String nom, float[][] entieres, List<int[]> cases) {
        List<float[]> boites = new ArrayList<>();
        for (float[] b : entieres) {
            for (int dy = (int) Math.floor(b[1] / 16); dy * 16 < b[4]; dy++)
                for (int dz = (int) Math.floor(b[2] / 16); dz * 16 < b[5]; dz++)
                    for (int dx = (int) Math.floor(b[0] / 16); dx * 16 < b[3]; dx++) {
                        if (Math.abs(dx) > 3 || Math.abs(dy) > 3 || Math.abs(dz) > 3)
                            throw new IllegalStateException("gabarit " + nom + " : case hors de portée "
                                    + dx + " " + dy + " " + dz);
                        boites.add(new float[]{indice(cases, dx, dy, dz),
                                Math.max(b[0], dx * 16), Math.max(b[1], dy * 16), Math.max(b[2], dz * 16),
                                Math.min(b[3], dx * 16 + 16), Math.min(b[4], dy * 16 + 16),
                                Math.min(b[5], dz * 16 + 16)});
                    }
        }
        return boites.toArray(float[][]::new);
    }

    /** L'indice de la case, ajoutée si elle est nouvelle. */
    private static int indice(List<int[]> cases, int dx, int dy, int dz) {
        for (int i = 0; i < cases.size(); i++) {
            int[] c = cases.get(i);
            if (c[0] == dx && c[1] == dy && c[2] == dz) return i;
        }
        cases.add(new int[]{dx, dy, dz});
        return cases.size() - 1;
    }

    private static JsonArray liste(JsonObject o, String cle) {
        return o.has(cle) ? o.getAsJsonArray(cle) : new JsonArray();
    }

    private static float[][] tableaux(JsonObject o, String cle) {
        JsonArray a = liste(o, cle);
        float[][] t = new float[a.size()][];
        for (int i = 0; i < t.length; i++) t[i] = nombres(a.get(i));
        return t;
    }

    private static float[] nombres(JsonElement e) {
        if (e == null || e.isJsonNull()) return new float[0];
        JsonArray a = e.getAsJsonArray();
        float[] t = new float[a.size()];
        for (int i = 0; i < t.length; i++) t[i] = a.get(i).getAsFloat();
        return t;
    }

    private static float nombre(JsonObject o, String cle, float defaut) {
        return o.has(cle) ? o.get(cle).getAsFloat() : defaut;
    }

    private static boolean booleen(JsonObject o, String cle, boolean defaut) {
        return o.has(cle) ? o.get(cle).getAsBoolean() : defaut;
    }

    private static String texte(JsonObject o, String cle, String defaut) {
        return o.has(cle) ? o.get(cle).getAsString() : defaut;
    }
}
