/*
 * A client-only development routine that runs on each client tick when a marker file exists in the
 * working directory. Before a player exists, it opens the world named in the file from the title
 * screen once. Every 40 ticks it presses a confirmation button on any screen in between. Once in
 * the world, it opens the mod's book and steps through its spreads every 10 ticks, saving a
 * screenshot of each. It quits when the spreads are done or after a tick cap. All progress is kept
 * in static fields across ticks.
 */
package com.ixrera.livre;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Dev : avec le marqueur livre_essai.txt, ouvre un monde, ouvre un livre, le retourne, sans rien toucher. */
@EventBusSubscriber(modid = "moreblock_garden", value = Dist.CLIENT)
public final class LivreEssai {
    private LivreEssai() {}

    private static final Path FICHIER = Path.of("livre_essai.txt");
    private static Boolean actif;
    private static boolean ouvert;
    private static int tick;
    private static int attente;
    private static int numero;

    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        // The file check runs once and is cached for the rest of the session.
        if (actif == null) actif = Files.exists(FICHIER);
        if (!actif) return;
        Minecraft jeu = Minecraft.getInstance();
        // Keeps the game running while the window is unfocused.
        jeu.options.pauseOnLostFocus = false;

        if (jeu.player == null) {
            // The flag limits this to one attempt. The trimmed file contents are the world name,
            // and failure stops the game through the callback or the catch.
            if (jeu.screen instanceof TitleScreen && !ouvert) {
                ouvert = true;
                try {
                    jeu.createWorldOpenFlows().openWorld(Files.readString(FICHIER).trim(), jeu::stop);
                } catch (Exception e) {
                    jeu.stop();
                }
            } else if (jeu.screen != null && ++attente % 40 == 0) {
                for (GuiEventListener e : jeu.screen.children()) {
                    if (e instanceof Button b) {
                        String t = b.getMessage().getString().toLowerCase(Locale.ROOT);
                        // Takes the first button whose lowercased label has proceed, continue or
                        // yes, or is exactly "load", and does not mention backup or cancel.
                        if ((t.contains("proceed") || t.contains("continue") || t.contains("yes") || t.equals("load"))
                                && !t.contains("backup") && !t.contains("cancel")) {
                            b.onPress();
                            break;
                        }
                    }
                }
            }
            return;
        }

        // Counts only ticks spent in the world.
        tick++;
        if (tick == 60) {
            LivreEcran.ouvrir("moreblock_garden");
        }
        // Runs at ticks 70, 80, and so on. At 70 it shows spread 0. At 80 it saves livre_01.png,
        // which holds spread 0, then shows spread 1. So file n holds spread n-1.
        if (tick > 60 && (tick - 60) % 10 == 0 && jeu.screen instanceof LivreEcran livre) {
            if (numero > 0) {
                Screenshot.grab(jeu.gameDirectory, String.format("livre_%02d.png", numero),
                        jeu.getMainRenderTarget(), m -> {});
            }
            // Stops right after the screenshot of the last spread.
            if (numero >= livre.doubles()) {
                jeu.stop();
                return;
            }
            livre.montrer(numero++);
        }
        // A hard cap of 6000 ticks, about five minutes at 20 ticks per second.
        if (tick > 6000) {
            jeu.stop();
        }
    }
}
