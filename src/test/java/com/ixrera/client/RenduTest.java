/*
 * Client rendering tests that inspect what was drawn. They check the guide book's texts and items
 * across its pages, vertex counts per render type inside a world box, the player's pose while
 * seated on a swing, and the angles Mouvement computes for each animation mode. sommets keeps the
 * drawn vertices whose render type name starts with a prefix and moves their camera-relative
 * positions back to world coordinates.
 */
package com.ixrera.client;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;
import com.ixrera.block.Anime;
import com.ixrera.block.Mouvement;
import com.ixrera.livre.LivreEcran;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.AxisAngle4f;
import org.junit.jupiter.api.*;

class RenduTest {

    @Test
    @DisplayName("livre : en_us.json, fiches, recettes, pages")
    void livre() {
        var jeu = Jeu.jeu();
        new ItemStack(Jardin.LIVRE.get()).use(jeu.level, jeu.player, MAIN_HAND);
        var livre = assertInstanceOf(LivreEcran.class, jeu.screen);
        var vus = new HashSet<Object>();
        int doubles = 0;
        // Each pass renders one page and stops when its text equals the previous page's text.
        // Otherwise it collects every text and item seen and turns the page. doubles counts the
        // turns and caps them at 99.
        for (String avant = ""; doubles < 99; doubles++) {
            var g = new GuiGraphics(jeu, jeu.renderBuffers().bufferSource());
            livre.render(g, 0, 0, 0);
            if (g.texts.toString().equals(avant)) break;
            avant = g.texts.toString();
            g.texts.forEach(t -> vus.add(t.text()));
            g.items.forEach(i -> vus.add(i.stack().getItem()));
            livre.keyPressed(262, 0, 0); // flèche droite
        }
        // une catégorie sans titre : le livre s'ouvre quand même
        LivreEcran.ouvrir("livre_essai");
        var g = new GuiGraphics(jeu, jeu.renderBuffers().bufferSource());
        jeu.screen.render(g, 0, 0, 0);
        // The screen is closed after rendering so later tests start without it.
        jeu.setScreen(null);
        assertTrue(g.texts.stream().anyMatch(t -> t.text().equals("Une fiche")));
        // quartz : recette du chlore
        assertTrue(doubles > 5 && vus.containsAll(List.of("The Garden", "How to make it", Items.QUARTZ)));
    }

    /** Les sommets de l'image de ce type dans la zone. */
    private static long sommets(String type, AABB zone) {
        var jeu = Jeu.jeu();
        var cam = jeu.gameRenderer.getMainCamera().getPosition();
        // Vertices are stored relative to the camera, so the camera position is added back before
        // the box test.
        return jeu.renderBuffers().bufferSource().drawn.entrySet().stream()
                .filter(e -> e.getKey().toString().startsWith(type)).flatMap(e -> e.getValue().stream())
                .filter(v -> zone.contains(v.x + cam.x, v.y + cam.y, v.z + cam.z)).count();
    }

    @Test
    @DisplayName("braises, viande, guirlande, fontaine dessinées")
    void dessin() {
        var o = Jeu.terrain();
        Jeu.poser("barbecue_charbon", o, Direction.NORTH);
        // Charcoal and then flint and steel, clicked at the same spot, load and light the coals.
        for (var x : List.of(Items.CHARCOAL, Items.FLINT_AND_STEEL)) {
            Jeu.tenir(new ItemStack(x));
            Jeu.cliquer(o, 13, 13.8, 6);
        }
        Jeu.tenir(new ItemStack(Items.BEEF));
        // The beef goes to the place at pixel (5.5, 4), and the box checked below is centred
        // there.
        Jeu.cliquer(o, 5.5, 13.8, 4);
        Jeu.tenir(new ItemStack(Jardin.GUIRLANDE.get()));
        // The garland is hung between hooks on top of two blocks four apart in z, one level below
        // o.
        for (var c : new BlockPos[]{o.offset(-5, -1, 0), o.offset(-5, -1, 4)})
            Jeu.joueur().getMainHandItem().useOn(new UseOnContext(Jeu.joueur(), MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(c), Direction.UP, c, false)));
        var f = o.east(4);
        Jeu.poser("fontaine_jardin", f, Direction.NORTH);
        Jeu.cliquer(f, 8, 8, 8); // main vide : allumée
        Jeu.tics(20);
        var viande = Vec3.atLowerCornerOf(o).add(5.5 / 16, 13.5 / 16, 4 / 16.0);
        assertTrue(sommets("entity_cutout", new AABB(viande, viande).inflate(0.2, 0.25, 0.2)) > 0);
        // The "eyes" type must be drawn over the barbecue, with the box extended one block east.
        assertTrue(sommets("eyes", new AABB(o).expandTowards(1, 0, 0)) > 0);
        // la guirlande pend entre les crochets, sous leur niveau
        assertTrue(sommets("entity_cutout", new AABB(o.offset(-5, -1, 1)).expandTowards(0, 1, 2)) > 0);
        // The fountain is lit at 717 and must draw translucent vertices within its block and one
        // block beyond on each positive axis.
        assertTrue(sommets("entity_translucent", new AABB(f).expandTowards(1, 1, 1)) > 0);
    }

    @Test
    @DisplayName("assis sur la balançoire, le joueur dessiné suit son balancement")
    void balancoire() {
        var o = Jeu.terrain();
        Jeu.poser("balancoire", o, Direction.NORTH);
        Jeu.tenir(ItemStack.EMPTY);
        Jeu.cliquer(o, 15, 8, 8);
        var be = (Anime) Jeu.jeu().level.getBlockEntity(o);
        // Waits up to 200 ticks for the swing angle of part 0 to exceed 5 degrees.
        for (int t = 0; t < 200 && Math.abs(be.angle(0, 1)) < 5; t++) Jeu.tics(1);
        float[] vu = new float[2];
        // Records the rotation angle of the pose used to draw the player, together with the swing
        // angle at the same partial tick. LOWEST priority runs the listener after the others.
        Consumer<RenderPlayerEvent.Pre> regard = e -> {
            vu[0] = e.getPoseStack().last().pose().getRotation(new AxisAngle4f()).angle;
            vu[1] = be.angle(0, e.getPartialTick());
        };
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, RenderPlayerEvent.Pre.class, regard);
        Jeu.tics(1);
        NeoForge.EVENT_BUS.unregister(regard);
        Jeu.joueur().stopRiding();
        assertTrue(Math.abs(vu[1]) > 5);
        // The pose rotation in radians must equal the absolute swing angle converted from degrees.
        assertEquals(Math.toRadians(Math.abs(vu[1])), vu[0], 1e-3);
    }

    /** L'angle de la partie 0 après n tics allumée. */
    private static float angle(String piece, int n) {
        var g = Jardin.MEUBLES.get(piece).get().gabarit();
        var m = new Mouvement();
        // Each tick with the piece lit advances the motion, and the angle is read at partial tick
        // 1.
        for (int i = 0; i < n; i++) m.tick(g, true);
        return m.angle(g, Jeu.monde(), 0, 1);
    }

    @Test
    @DisplayName("Mouvement : ouvre, tour, balance, flexion, horloge")
    void modesDuMouvement() {
        var monde = Jeu.monde();
        // élan : +0,05 par tic
        assertEquals(-80 * 0.15625, angle("tonnelle", 5), 1e-3);
        assertEquals(6 * 10.5, angle("arroseur", 20), 1e-3);
        // The same 10.5 reached after 20 ticks drives the swinging mode, as a sine with period 90
        // and amplitude 6.
        assertEquals(6 * Math.sin(10.5 * 2 * Math.PI / 90), angle("nain_pecheur", 20), 1e-3);
        var m = new Mouvement();
        var g = Jardin.MEUBLES.get("plongeoir").get().gabarit();
        m.flexion = 4;
        m.tick(g, false);
        m.flexion = 6;
        // Flexion 4 before the tick and 6 after, read at partial tick 0.5, interpolates to 5.
        assertEquals(5, m.angle(g, monde, 0, 0.5F), 1e-4);
        g = Jardin.MEUBLES.get("sauna_tonneau").get().gabarit();
        double t = monde.getDayTime();
        // Clock mode reads the day time. Part 0 turns 30 degrees per 1000 ticks with an offset of
        // 6. Part 1 turns 0.36 per tick, a full turn per 1000. Part 2 turns 21.6 per tick, and
        // 21.6 × 1000/60 = 360, so it makes a full turn every 1000/60 ticks.
        assertEquals((t / 1000 + 6) % 12 * 30, m.angle(g, monde, 0, 0), 1e-2);
        assertEquals(t % 1000 * 0.36, m.angle(g, monde, 1, 0), 1e-2);
        assertEquals(t % (1000 / 60.0) * 21.6, m.angle(g, monde, 2, 0), 1e-2);
    }
}
