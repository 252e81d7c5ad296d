/*
 * Starts the game twice in a separate Java process, each run in its own temporary folder, and
 * checks what each run leaves behind. The first run gets the essai system property set to
 * grillades, and its log is checked. The second run has a livre_essai.txt file in its folder, and
 * its screenshots are checked. lancer fails the test unless the process ends within five minutes
 * with exit code 0.
 */
package com.ixrera.dev;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class VisitesTest {

    /** Lance le jeu dans le dossier ; il s'arrête seul. Son journal. */
    private static String lancer(Path dossier, String... options) throws Exception {
        // Uses the java binary of the JVM running the test, so the child runs on the same Java.
        var commande = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
        Collections.addAll(commande, options);
        // Uses the surefire.test.class.path property when it is set, and otherwise this JVM's own
        // class path.
        Collections.addAll(commande, "-cp", System.getProperty("surefire.test.class.path",
                System.getProperty("java.class.path")), "net.minecraft.client.main.Main");
        var journal = dossier.resolve("journal.txt");
        // No --gameDir is passed, so Main keeps "." and the game folder is the working directory,
        // dossier. Error output is merged into the same log file.
        var p = new ProcessBuilder(commande).directory(dossier.toFile()).redirectErrorStream(true)
                .redirectOutput(journal.toFile()).start();
        assertTrue(p.waitFor(5, TimeUnit.MINUTES));
        assertEquals(0, p.exitValue());
        return Files.readString(journal);
    }

    @Test
    @DisplayName("Essai (grillades) et LivreEssai vont au bout")
    void visites(@TempDir Path essai, @TempDir Path livre) throws Exception {
        // Only lines containing GESTE count. There must be at least one, and each must end in ":
        // OK".
        var gestes = lancer(essai, "-Dmoreblock_garden.essai=grillades").lines().filter(l -> l.contains("GESTE")).toList();
        assertFalse(gestes.isEmpty());
        gestes.forEach(g -> assertTrue(g.endsWith(": OK"), g));

        Files.writeString(livre.resolve("livre_essai.txt"), "livre");
        lancer(livre);
        // If no screenshots folder was made, list() gives null, Set.of throws, and the test fails.
        var photos = Set.of(livre.resolve("screenshots").toFile().list());
        assertTrue(photos.size() > 5);
        // The set holds exactly size() names, so with 6 files they must be livre_01.png to
        // livre_06.png, with no gap and no other file.
        for (int i = 1; i <= photos.size(); i++) assertTrue(photos.contains(String.format("livre_%02d.png", i)));
    }
}
