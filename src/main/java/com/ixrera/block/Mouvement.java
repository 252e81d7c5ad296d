package com.ixrera.block;

import com.ixrera.Gabarits;

import net.minecraft.world.level.Level;

/**
 * Animation des parties d'un meuble. {@link #tick} avance l'élan et les angles
 * de chaque partie ; {@link #angle} rend l'angle interpolé de la partie
 * {@code i} (avant + delta · partialTick).
 */
public final class Mouvement {

    /**
     * Per tick, so elan goes from 0 to 1 in 20 ticks.
     */
    private static final float RAMPE = 0.05F;

    private float elan;
    private float elanAvant;
    private float[] angles = new float[0];
    private float[] anglesAvant = new float[0];
    private float phase;

    /** Flexion courante, interpolée pour les parties en mode flexion. */
    public float flexion;
    /** Vitesse de flexion. */
    public float vitesseFlexion;
    private float flexionAvant;

    /** Avance d'un tick : rampe d'élan + angle de chaque partie selon son mode. */
    public void tick(Gabarits.Gabarit g, boolean allume) {
        Gabarits.Partie[] parties = g.parties();
        // Arrays are rebuilt when the part count changes, which resets every angle to 0.
        if (angles.length != parties.length) {
            angles = new float[parties.length];
            anglesAvant = new float[parties.length];
        }
        elanAvant = elan;
        flexionAvant = flexion;
        elan = allume ? Math.min(1f, elan + RAMPE) : Math.max(0f, elan - RAMPE);
        // Phase advances by elan, so swing speed scales with intensity.
        phase += elan;

        for (int i = 0; i < parties.length; i++) {
            Gabarits.Partie p = parties[i];
            anglesAvant[i] = angles[i];
            if (p.balance()) {
                // periode is clamped to at least 1 to avoid division by zero. At elan 1, periode
                // 40 gives one full swing every 40 ticks.
                angles[i] = p.amplitude() * elan
                        * (float) Math.sin(phase * 2f * Math.PI / Math.max(1, p.periode()));
            } else if (p.mode().equals("tour")) {
                angles[i] += p.vitesse() * elan;
                // Wraps large angles to keep float precision. anglesAvant is recomputed from the
                // wrapped angle so interpolation does not spin back. Example: 3605 becomes 5.
                if (Math.abs(angles[i]) > 3600f) {
                    angles[i] %= 360f;
                    anglesAvant[i] = angles[i] - p.vitesse() * elan;
                }
            } else if (p.mode().equals("ouvre")) {
                // Smoothstep: elan 0.25 gives t=0.15625, and elan 0.5 gives 0.5.
                float t = elan * elan * (3f - 2f * elan);
                angles[i] = p.amplitude() * t;
            }
        }
    }

    /**
     * Angle de rendu interpolé de la partie {@code i} (horloges : lues dans la
     * journée du monde).
     */
    public float angle(Gabarits.Gabarit g, Level monde, int i, float partialTick) {
        Gabarits.Partie[] parties = g.parties();
        if (i < parties.length) {
            String mode = parties[i].mode();
            if (mode.equals("flexion")) {
                return flexionAvant + (flexion - flexionAvant) * partialTick;
            }
            if (monde != null && (mode.equals("heure") || mode.equals("minute") || mode.equals("seconde"))) {
                double t = monde.getDayTime() + partialTick;
                return switch (mode) {
                    // 1000 ticks per hour with day time 0 at 6 o'clock. Time 0 gives 180°, and
                    // time 6000 gives 0°.
                    case "heure" -> (float) ((t / 1000.0 + 6.0) % 12.0 * 30.0);
                    // One full turn every 1000 ticks.
                    case "minute" -> (float) (t % 1000.0 / 1000.0 * 360.0);
                    // One full turn every 1000/60 ≈ 16.67 ticks.
                    default -> (float) (t % (1000.0 / 60.0) / (1000.0 / 60.0) * 360.0);
                };
            }
        }
        // Before the first tick, the arrays are empty and every part reads 0.
        if (i >= angles.length) {
            return 0f;
        }
        return anglesAvant[i] + (angles[i] - anglesAvant[i]) * partialTick;
    }

    /** Intensité lissée (0..1) du mouvement. */
    public float elan(float partialTick) {
        return elanAvant + (elan - elanAvant) * partialTick;
    }
}
