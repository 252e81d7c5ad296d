/*
 * Checks that grill entries are read at startup and again on reload. recharger posts
 * AddReloadListenerEvent, finds the Grillades listener among the registered ones, and reloads it
 * from a classpath root, capturing System.err so that logged warnings and errors can be asserted.
 * After each test the "data" root is reloaded, so later tests see the normal entries again.
 */
package com.ixrera.barbecue;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jeu;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class GrilladesTest {

    /** Recharge les données comme le serveur : l'événement, puis l'écouteur des grillades sur la racine. */
    private static String recharger(String racine) {
        var e = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(Jeu.monde().registryAccess()));
        var err = System.err;
        var journal = new ByteArrayOutputStream();
        // The log lines are read from stderr. The finally block restores the stream even if the
        // reload throws.
        System.setErr(new PrintStream(journal, true));
        try {
            e.getListeners().stream().filter(l -> l instanceof Grillades).findFirst().orElseThrow()
                    .reloadNow(ResourceManager.ofClasspath(racine));
        } finally {
            System.setErr(err);
        }
        return journal.toString();
    }

    @AfterEach
    void remettre() {
        recharger("data");
    }

    @Test
    @DisplayName("grillades lues au démarrage et au rechargement, conditions suivies, cuit inconnu sauté")
    void donnees() {
        Jeu.jeu();
        assertEquals(Items.COOKED_BEEF, Grillades.pour(new ItemStack(Items.BEEF)).orElseThrow().cuit());
        String journal = recharger("grillades_essai");
        // The test root yields a single valid entry, and it replaces the earlier ones, so beef no
        // longer has a grill entry.
        assertEquals(List.of("essais:gardee"), Grillades.toutes().stream().map(g -> g.id().toString()).toList());
        assertEquals(Items.IRON_INGOT, Grillades.pour(new ItemStack(Items.QUARTZ)).orElseThrow().cuit());
        assertTrue(Grillades.pour(new ItemStack(Items.BEEF)).isEmpty());
        // An entry whose cooked item is unknown is skipped, with a WARN line naming its id.
        assertTrue(journal.contains("WARN") && journal.contains("essais:inconnue"), journal);
    }

    @Test
    @DisplayName("fichiers illisibles sautés avec une erreur ; forme et durée par défaut")
    void fichiersSautes() {
        Jeu.jeu();
        String journal = recharger("grillades_essai");
        // Each unreadable file is reported by its id followed by "illisible".
        assertTrue(journal.contains("essais:illisible illisible") && journal.contains("essais:liste illisible"), journal);
        var g = Grillades.toutes().get(0);
        // The kept entry sets no shape, duration or burnt item, so these values are the defaults.
        assertEquals("piece_boeuf", g.forme());
        assertEquals(300, g.duree());
        assertTrue(g.brule().isEmpty());
    }
}
