/*
 * Holds a fixed, immutable table of meat outlines keyed by name, built once when the class loads.
 * Each Forme pairs a flat list of x/z vertices with a thickness, a corner rounding, a vertical
 * bulge, an os array, a gras flag and the outline's bounding box. Callers look shapes up by name:
 * de always returns a shape, falling back to piece_boeuf, while gras answers false for any name
 * the table lacks.
 */
package com.ixrera.barbecue;

import java.util.Map;

/**
 * Les contours des pieces de viande, definis une fois pour toutes. Chaque
 * forme est un polygone en coordonnees locales (0 au centre) sur x/z, plus
 * une epaisseur, un arrondi des angles et une bombe verticale.
 */
public final class Formes {

    /**
     * Private constructor: the class only carries the static table and its lookups.
     */
    private Formes() {}

    /**
     * contour = sommets a la suite (x, z). x0, z0, x1, z1 = boite englobante
     * du contour.
     */
    public record Forme(String nom,
            float[] contour,
            float epaisseur,
            float arrondi,
            float bombe,
            float[] os,
            boolean gras,
            float x0, float z0, float x1, float z1) {
    }

    /**
     * Map.ofEntries gives an unmodifiable map and would fail at class loading if two entries
     * shared a key. Each contour holds an even count of floats, two per vertex: piece_boeuf has 32
     * floats, so 16 vertices, and filet_cabillaud has 40, so 20. The bounding-box values match the
     * contour extremes; for piece_boeuf, x runs from -3.017 to 3.25 and z from -2.284 to 2.116.
     * The os array has five values for the two cotelettes and is empty for every other shape.
     */
    public static final Map<String, Forme> TOUTES = Map.ofEntries(
        Map.entry("piece_boeuf", new Forme("piece_boeuf",
            new float[] {3.25F, 0.0F, 2.997F, 0.881F, 2.176F, 1.544F, 1.172F, 2.008F, 0.0F, 2.116F, -1.151F, 1.973F,
                -2.326F, 1.651F, -3.017F, 0.887F, -2.95F, 0.0F, -2.731F, -0.803F, -2.208F, -1.567F, -1.201F, -2.057F,
                -0.0F, -2.284F, 1.221F, -2.092F, 2.058F, -1.461F, 2.711F, -0.797F},
            1.3F, 0.35F, 0.15F, new float[0], true, -3.017F, -2.284F, 3.25F, 2.116F)),
        Map.entry("cotelette_porc", new Forme("cotelette_porc",
            new float[] {2.9F, 0.0F, 2.725F, 0.684F, 2.222F, 1.286F, 1.45F, 1.732F, 0.504F, 1.97F, -0.504F, 1.97F,
                -1.45F, 1.732F, -2.222F, 1.286F, -2.725F, 0.684F, -2.9F, 0.0F, -2.725F, -0.682F, -2.222F, -1.264F,
                -1.45F, -1.565F, -0.504F, -1.38F, 0.504F, -1.38F, 1.45F, -1.565F, 2.222F, -1.264F, 2.725F, -0.682F},
            1.0F, 0.30F, 0.10F, new float[] {-0.80F, -1.20F, -2.60F, -1.90F, 0.38F},
            true, -2.9F, -1.565F, 2.9F, 1.97F)),
        Map.entry("cotelette_mouton", new Forme("cotelette_mouton",
            new float[] {1.821F, 0.0F, 1.746F, 0.643F, 1.348F, 1.198F, 0.712F, 1.527F, 0.0F, 1.581F, -0.654F, 1.404F,
                -1.198F, 1.065F, -1.608F, 0.592F, -1.821F, 0.0F, -1.746F, -0.643F, -1.348F, -1.198F, -0.712F, -1.527F,
                -0.0F, -1.581F, 0.654F, -1.404F, 1.198F, -1.065F, 1.608F, -0.592F},
            1.1F, 0.30F, 0.12F, new float[] {-1.50F, 0.00F, -4.60F, 0.25F, 0.42F},
            true, -1.821F, -1.581F, 1.821F, 1.581F)),
        Map.entry("cuisse_poulet", new Forme("cuisse_poulet",
            new float[] {2.8F, 0.0F, 2.587F, 0.62F, 1.98F, 1.082F, 1.072F, 1.293F, 0.0F, 1.247F, -1.072F, 1.012F,
                -1.98F, 0.685F, -2.587F, 0.338F, -2.8F, 0.0F, -2.587F, -0.338F, -1.98F, -0.685F, -1.072F, -1.012F,
                -0.0F, -1.247F, 1.072F, -1.293F, 1.98F, -1.082F, 2.587F, -0.62F},
            1.8F, 0.60F, 0.45F, new float[0], false, -2.8F, -1.293F, 2.8F, 1.293F)),
        Map.entry("rable_lapin", new Forme("rable_lapin",
            new float[] {3.077F, 0.0F, 3.013F, 0.562F, 2.236F, 1.006F, 1.178F, 1.28F, 0.0F, 1.385F, -1.118F, 1.215F,
                -1.897F, 0.854F, -2.53F, 0.472F, -3.077F, 0.0F, -3.013F, -0.562F, -2.236F, -1.006F, -1.178F, -1.28F,
                -0.0F, -1.385F, 1.118F, -1.215F, 1.897F, -0.854F, 2.53F, -0.472F},
            1.2F, 0.35F, 0.15F, new float[0], false, -3.077F, -1.385F, 3.077F, 1.385F)),
        Map.entry("filet_cabillaud", new Forme("filet_cabillaud",
            new float[] {3.1F, 0.5F, 3.024F, 0.883F, 2.807F, 1.207F, 2.483F, 1.424F, 2.1F, 1.5F, -2.1F, 1.5F,
                -2.483F, 1.424F, -2.807F, 1.207F, -3.024F, 0.883F, -3.1F, 0.5F, -3.1F, -0.5F, -3.024F, -0.883F,
                -2.807F, -1.207F, -2.483F, -1.424F, -2.1F, -1.5F, 2.1F, -1.5F, 2.483F, -1.424F, 2.807F, -1.207F,
                3.024F, -0.883F, 3.1F, -0.5F},
            0.9F, 0.25F, 0.08F, new float[0], false, -3.1F, -1.5F, 3.1F, 1.5F)),
        Map.entry("pave_saumon", new Forme("pave_saumon",
            new float[] {2.4F, 1.1F, 2.354F, 1.33F, 2.224F, 1.524F, 2.03F, 1.654F, 1.8F, 1.7F, -1.8F, 1.7F,
                -2.03F, 1.654F, -2.224F, 1.524F, -2.354F, 1.33F, -2.4F, 1.1F, -2.4F, -1.1F, -2.354F, -1.33F,
                -2.224F, -1.524F, -2.03F, -1.654F, -1.8F, -1.7F, 1.8F, -1.7F, 2.03F, -1.654F, 2.224F, -1.524F,
                2.354F, -1.33F, 2.4F, -1.1F},
            1.4F, 0.30F, 0.08F, new float[0], false, -2.4F, -1.7F, 2.4F, 1.7F)),
        Map.entry("steak_hache", new Forme("steak_hache",
            new float[] {2.249F, 0.0F, 2.02F, 0.973F, 1.421F, 1.782F, 0.476F, 2.086F, -0.456F, 1.999F, -1.435F, 1.799F,
                -2.075F, 0.999F, -2.151F, 0.0F, -1.944F, -0.936F, -1.322F, -1.658F, -0.503F, -2.204F, 0.523F, -2.291F,
                1.308F, -1.641F, 1.889F, -0.91F},
            0.9F, 0.25F, 0.12F, new float[0], true, -2.151F, -2.291F, 2.249F, 2.086F))
    );

    /**
     * Never returns null for a name the map can look up: de("inconnu") gives the piece_boeuf
     * shape, so an unknown name is drawn as beef.
     */
    public static Forme de(String nom) {
        Forme f = TOUTES.get(nom);
        return f != null ? f : TOUTES.get("piece_boeuf");
    }

    /**
     * Unlike de, there is no fallback here: an unknown name gives false, even though de would hand
     * back piece_boeuf, whose gras flag is true.
     */
    public static boolean gras(String nom) {
        Forme f = TOUTES.get(nom);
        return f != null && f.gras();
    }
}
