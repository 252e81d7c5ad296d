package com.ixrera.block;

import com.ixrera.Gabarits;

/**
 * Contrat de rendu commun aux meubles animés : gabarit ({@link com.ixrera.Gabarits}),
 * angle interpolé par partie et intensité lissée du mouvement.
 */
public interface Anime {

    /** Gabarit du meuble rendu. */
    Gabarits.Gabarit gabarit();

    /** Angle interpolé de la partie {@code i}. */
    float angle(int i, float partialTick);

    /** Intensité lissée (0..1) du mouvement. */
    float elan(float partialTick);

    /** Valeur entière propre au meuble ; 0 par défaut. */
    default int valeur() { return 0; }
}
