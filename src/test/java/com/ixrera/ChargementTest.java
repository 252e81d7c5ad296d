/*
 * Starts the shared test game once, then checks that the mod is loaded. Every furniture block must
 * be the one registered under its id, and the "mariner" recipe serializer must exist. The garden
 * creative tab must list exactly the items of Jardin.ONGLET, in that order. Cut grass must compost
 * with a chance of 0.5.
 */
package com.ixrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.ComposterBlock;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class ChargementTest {

    @Test
    @DisplayName("le jeu charge le mod : registres, onglet, herbe compostable")
    void chargement() {
        Jeu.jeu();
        for (var b : Jardin.MEUBLES.values()) {
            assertEquals(b.get(), BuiltInRegistries.BLOCK.get(b.getId()));
        }
        assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.containsKey(
                ResourceLocation.fromNamespaceAndPath(Jardin.MODID, "mariner")));
        var onglet = Jardin.ONGLET_JARDIN.get();
        // The tab's display items are read only after buildContents runs with the player's enabled
        // features and the world's registries.
        onglet.buildContents(new CreativeModeTab.ItemDisplayParameters(
                Jeu.jeu().player.connection.enabledFeatures(), true, Jeu.monde().registryAccess()));
        var contenu = onglet.getDisplayItems().stream().map(s -> s.getItem()).toList();
        assertEquals(Jardin.ONGLET.stream().map(o -> o.get().asItem()).toList(), contenu);
        assertEquals(0.5F, ComposterBlock.COMPOSTABLES.getFloat(Jardin.HERBE_COUPEE.get()));
    }
}
