/*
 * Drives the charcoal barbecue, gas barbecue and brasero block entities through the Jeu harness.
 * Each test places a block, clicks it at pixel coordinates, advances ticks, then checks the
 * entity's getters and the player's inventory. The helpers place a block and cast its entity,
 * count live or burning coal slots out of 32, click a grilling place at its layout coordinates,
 * and flatten the whole visible state into one string. servir forces the cooking values through a
 * save and load before serving, and MarinadeTest also calls it. The tests cover charcoal, gas,
 * serving outcomes, persistence and ember layout.
 */
package com.ixrera.barbecue;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class BarbecueTest {

    /**
     * The cast throws a ClassCastException if the block placed at o carries a different block
     * entity type.
     */
    private static BarbecueBlockEntity bbq(String nom, BlockPos o) {
        Jeu.poser(nom, o, Direction.NORTH);
        return (BarbecueBlockEntity) Jeu.monde().getBlockEntity(o);
    }

    /**
     * Counts the indices 0 to 31 whose vie value, or feu value when feu is true, is above zero.
     * After eight charcoal clicks every slot has life, so the count is 32.
     */
    private static int compter(BarbecueBlockEntity b, boolean feu) {
        int n = 0;
        for (int i = 0; i < 32; i++) n += (feu ? b.feu(i) : b.vie(i)) > 0 ? 1 : 0;
        return n;
    }

    private static void place(BlockPos o, BarbecueBlockEntity b, int p) {
        // places()[p] holds the x and z of place p in pixel units. The click is made at height
        // 14.5, on top of the grill.
        float[] pl = b.gabarit().places()[p];
        Jeu.cliquer(o, pl[0], 14.5, pl[1]);
    }

    private static String etat(BarbecueBlockEntity b) {
        // Joins every getter used by the tests into one string, so that two entities can be
        // compared with a single assertEquals.
        var s = new StringBuilder(b.souffle() + " " + b.chaleur() + " " + b.gaz() + " " + b.puissance());
        for (int p = 0; p < b.places(); p++) s.append(" " + b.viande(p) + b.viande(p).has(Jardin.MARINEE.get()) + b.forme(p)
                + b.cuisson(p, true) + b.cuisson(p, false) + b.retourne(p));
        for (int i = 0; i < 32; i++) s.append(" " + b.vie(i) + b.feu(i) + b.cendre(i));
        return s.toString();
    }

    /** Pose la viande en place 0, cuite à a et c, puis la sert. */
    static ItemStack servir(BarbecueBlockEntity b, ItemStack viande, float a, float c) {
        // The cooking values cannot be set directly. The entity is saved to a tag, the floats "a"
        // and "b" of compound "place0" are overwritten, and the tag is reloaded before serving.
        b.poser(0, viande, Grillades.pour(viande).orElseThrow());
        var reg = Jeu.monde().registryAccess();
        var tag = b.saveWithoutMetadata(reg);
        tag.getCompound("place0").putFloat("a", a);
        tag.getCompound("place0").putFloat("b", c);
        b.loadWithComponents(tag, reg);
        return b.servir(0);
    }

    @Test
    @DisplayName("charbon, briquet, feu qui gagne, soufflet, viande retournée et servie, seau d'eau, cassé")
    void charbon() {
        var o = Jeu.terrain();
        var b = bbq("barbecue_charbon", o);
        var j = Jeu.joueur();
        Jeu.tenir(new ItemStack(Items.CHARCOAL, 8));
        // Eight clicks use up the stack of 8 charcoal and leave all 32 coal slots alive, as the
        // next two asserts check.
        for (int k = 0; k < 8; k++) Jeu.cliquer(o, 13, 13.8, 6);
        assertEquals(32, compter(b, false));
        assertTrue(j.getMainHandItem().isEmpty());
        Jeu.tenir(new ItemStack(Items.FLINT_AND_STEEL));
        // Lighting at one corner ignites only some pieces. After 400 ticks the burning count must
        // be higher than it was, which shows the fire spreading.
        Jeu.cliquer(o, 4, 13.8, 3);
        int amorce = compter(b, true);
        Jeu.tics(400);
        assertTrue(amorce > 0 && compter(b, true) > amorce);
        Jeu.tenir(ItemStack.EMPTY);
        // A click on the coals with an empty hand works the bellows and raises souffle above 0.4.
        Jeu.cliquer(o, 13, 13.8, 6);
        assertTrue(b.souffle() > 0.4F);
        Jeu.tenir(new ItemStack(Items.BEEF));
        place(o, b, 0);
        Jeu.tics(330);
        // The second click on place 0 after 330 ticks flips the meat. The assertion expects one
        // side at 1 or more and the other still below 1.
        place(o, b, 0);
        assertTrue(b.cuisson(0, false) >= 1 && b.cuisson(0, true) < 1);
        Jeu.tics(330);
        int cuits = j.getInventory().countItem(Items.COOKED_BEEF);
        // Sneaking makes the click serve the meat instead of flipping it, adding exactly one
        // cooked beef to the inventory.
        j.setShiftKeyDown(true);
        place(o, b, 0);
        j.setShiftKeyDown(false);
        assertEquals(cuits + 1, j.getInventory().countItem(Items.COOKED_BEEF));
        Jeu.tenir(new ItemStack(Items.WATER_BUCKET));
        // The water bucket puts the fire out and comes back empty.
        Jeu.cliquer(o, 13, 13.8, 6);
        assertFalse(b.allume());
        assertTrue(j.getMainHandItem().is(Items.BUCKET));
        Jeu.tenir(new ItemStack(Items.MUTTON));
        place(o, b, 1);
        // Breaking the block with drops must give back the mutton left on the grill and all 8
        // charcoal in one stack.
        Jeu.monde().destroyBlock(o, true);
        var tombes = Jeu.monde().getEntitiesOfClass(ItemEntity.class, new AABB(o).inflate(2), e -> true)
                .stream().map(ItemEntity::getItem).toList();
        assertTrue(tombes.stream().anyMatch(s -> s.is(Items.MUTTON)));
        assertTrue(tombes.stream().anyMatch(s -> s.is(Items.CHARCOAL) && s.getCount() == 8));
    }

    @Test
    @DisplayName("gaz : bouteille, bouton de 0 à 3, usure selon la puissance ; brasero aux bûches")
    void gazEtBrasero() {
        var o = Jeu.terrain();
        var g = bbq("barbecue_gaz", o);
        Jeu.tenir(new ItemStack(Jardin.BOUTEILLE_GAZ.get()));
        // The gas bottle fills gaz to 1. Each click at (12, 9, 0.5) then steps the knob power
        // through 1, 2 and 3, and back to 0.
        Jeu.cliquer(o, 12, 6, 1);
        assertEquals(1, g.gaz());
        Jeu.cliquer(o, 12, 9, 0.5);
        Jeu.tics(120);
        float un = g.gaz();
        Jeu.cliquer(o, 12, 9, 0.5);
        Jeu.cliquer(o, 12, 9, 0.5);
        assertTrue(g.puissance() == 3 && g.allume());
        Jeu.tics(120);
        float trois = g.gaz();
        Jeu.cliquer(o, 12, 9, 0.5);
        Jeu.tics(120);
        assertEquals(0, g.puissance());
        // Use per tick grows with power. At power 1 a full bottle lasts 36000 ticks and at power 3
        // it lasts 12000, so 120 ticks use 120/36000 and 120/12000 of it. At power 0 gaz stays
        // where it was.
        assertEquals(1 - 120 / 36000F, un, 1E-5);
        assertEquals(un - 120 / 12000F, trois, 1E-5);
        assertEquals(trois, g.gaz());
        // The brasero is placed four blocks east so that both blocks exist side by side. Its six
        // logs fill 24 slots.
        var f = bbq("brasero", o.east(4));
        Jeu.tenir(new ItemStack(Items.OAK_LOG, 6));
        for (int k = 0; k < 6; k++) Jeu.cliquer(o.east(4), 16, 12, 16);
        assertEquals(24, compter(f, false));
        Jeu.tenir(new ItemStack(Items.FLINT_AND_STEEL));
        Jeu.cliquer(o.east(4), 16, 12, 16);
        assertTrue(f.allume());
    }

    @Test
    @DisplayName("servir : crue telle quelle, cuite des deux faces, brûlée d'une face, marinade gardée")
    void servirCuitCruOuBrule() {
        var b = bbq("barbecue_charbon", Jeu.terrain());
        var marine = new ItemStack(Items.BEEF);
        BarbecueBlockEntity.mariner(marine);
        // Marinated beef with one side at 0.9, still below 1, is returned identical, components
        // included.
        assertTrue(ItemStack.isSameItemSameComponents(marine, servir(b, marine, 0.9F, 2.9F)));
        // Both sides at 1 or more give cooked beef, and plain beef carries no MARINEE component.
        var cuit = servir(b, new ItemStack(Items.BEEF), 1, 1.2F);
        assertTrue(cuit.is(Items.COOKED_BEEF) && !cuit.has(Jardin.MARINEE.get()));
        // One side at 3 gives charred meat even though the other side is raw.
        assertTrue(servir(b, new ItemStack(Items.BEEF), 3, 0).is(Jardin.VIANDE_CARBONISEE.get()));
        var grille = servir(b, marine, 1, 1);
        assertTrue(grille.is(Items.COOKED_BEEF) && grille.has(Jardin.MARINEE.get()));
    }

    @Test
    @DisplayName("le barbecue sauvé puis rechargé reste le même")
    void sauverEtCharger() {
        var o = Jeu.terrain();
        var b = bbq("barbecue_charbon", o);
        var reg = Jeu.monde().registryAccess();
        // Builds a non-trivial state: four charcoal loads, a lit fire, the bellows, and marinated
        // mutton at place 2 flipped after 300 ticks.
        for (int k = 0; k < 4; k++) b.ajouterCharbon(Jeu.joueur());
        b.allumer(new Vec3(13, 12, 6));
        b.souffler();
        var marine = new ItemStack(Items.MUTTON);
        BarbecueBlockEntity.mariner(marine);
        b.poser(2, marine, Grillades.pour(marine).orElseThrow());
        Jeu.tics(300);
        b.retourner(2);
        Jeu.tics(20);
        b.souffler();
        var tag = b.saveWithoutMetadata(reg);
        // Gas, power and the first ash byte are written into the tag directly, so the load of
        // these fields is covered too.
        tag.putFloat("gaz", 0.5F);
        tag.putInt("puissance", 2);
        tag.getByteArray("cendre")[0] = 1;
        b.loadWithComponents(tag, reg);
        assertTrue(b.gaz() == 0.5F && b.puissance() == 2 && b.cendre(0));
        // A fresh entity loaded from the same tag must give the same state string and save back to
        // an equal tag.
        var copie = new BarbecueBlockEntity(o, b.getBlockState());
        copie.loadWithComponents(tag, reg);
        assertEquals(etat(b), etat(copie));
        assertEquals(tag, copie.saveWithoutMetadata(reg));
        assertTrue(copie.viande(2).has(Jardin.MARINEE.get()) && copie.retourne(2) > 0 && copie.cuisson(2, false) > 0);
    }

    @Test
    @DisplayName("les braises : dans le bassin, posées du centre vers les bords")
    void braises() {
        for (String nom : List.of("barbecue_charbon", "brasero")) {
            // For each of the two coal-burning models, every one of the 32 ember pieces must lie
            // inside the basin box c, using half its size as the margin. The box runs from c[0] to
            // c[3] in x and from c[2] to c[5] in z.
            var g = Jardin.MEUBLES.get(nom).get().gabarit();
            var br = Braises.de(g);
            float[] c = g.bassin();
            double[] d = new double[32];
            for (int i = 0; i < 32; i++) {
                var m = br.morceau(i);
                float r = m.taille() / 2;
                assertTrue(m.x() - r >= c[0] && m.x() + r <= c[3] && m.z() - r >= c[2] && m.z() + r <= c[5]);
                // Horizontal distance of the piece from the centre of the basin.
                d[i] = Math.hypot(m.x() - (c[0] + c[3]) / 2, m.z() - (c[2] + c[5]) / 2);
            }
            // Each of the first 8 pieces in lighting order must be closer to the centre than each
            // of the last 8.
            for (int i = 0; i < 8; i++) {
                for (int k = 24; k < 32; k++) assertTrue(d[br.ordre(i)] < d[br.ordre(k)]);
            }
        }
    }
}
