package com.ixrera.block;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jeu;
import com.ixrera.client.EcranNomNiche;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

class NicheTest {

    @Test
    @DisplayName("niche : os, plaque et nom, chien couché la nuit")
    void osNomEtChien() {
        var n = Jeu.terrain();
        var monde = Jeu.monde();
        Jeu.poser("niche", n, Direction.NORTH);
        var be = (MeubleBlockEntity) monde.getBlockEntity(n);
        Jeu.tenir(new ItemStack(Items.BONE));
        Jeu.cliquer(n, 16, 6, 3);
        assertEquals(Niche.OS_POSE, be.os);
        Jeu.cliquer(n, 16, 6, 3);
        assertEquals(Niche.SANS_OS, be.os);
        assertEquals(1, Jeu.joueur().getInventory().countItem(Items.BONE));

        var jeu = Jeu.jeu();
        jeu.level.getBlockState(n).useWithoutItem(jeu.level, jeu.player,
                new BlockHitResult(Vec3.atLowerCornerOf(n).add(1, 1.3375, 0), Direction.NORTH, n, false));
        assertInstanceOf(EcranNomNiche.class, jeu.screen);
        for (char c : "Rex".toCharArray()) jeu.screen.charTyped(c, 0);
        jeu.screen.keyPressed(257, 0, 0);
        assertEquals("Rex", be.nom);

        var chien = EntityType.WOLF.create(monde);
        chien.moveTo(n.getX() + 4.5, n.getY(), n.getZ() - 5.5, 60, 0);
        chien.tame(Jeu.joueur());
        monde.addFreshEntity(chien);
        monde.setDayTime(18000);
        for (int t = 0; t < 1200 && !Niche.couche(be, monde.getGameTime()); t++) Jeu.tics(1);
        // Le client dessine le chien couché : sa peau et son collier.
        Jeu.tics(1);
        var dessin = jeu.renderBuffers().bufferSource().drawn;
        for (String peau : new String[]{"wolf_tame.png", "wolf_collar.png"})
            assertTrue(dessin.entrySet().stream().anyMatch(e -> e.getKey().toString().contains(peau) && !e.getValue().isEmpty()), peau);
        monde.setDayTime(6000);
        var p = MeubleBlock.versLaPiece(be.getBlockState(), n, chien.position());
        assertEquals(16, p.x, 0.01);
        assertEquals(Niche.LIT_Z, p.z, 0.01);
    }

    @Test
    @DisplayName("Nom nettoyé ; refusé de loin ou hors niche")
    void nommer() {
        assertEquals("Rex", Niche.nettoyer(" \u00a7R\u0001e\u007fx "));
        assertEquals(Niche.NOM_MAX, Niche.nettoyer("a".repeat(30)).length());
        var o = Jeu.terrain();
        Jeu.poser("niche", o, Direction.NORTH);
        Jeu.poser("lanterne_jardin", o.west(3), Direction.NORTH);
        var niche = (MeubleBlockEntity) Jeu.monde().getBlockEntity(o);
        PacketDistributor.sendToServer(new Niche.Nommer(o.west(3), "Rex"));
        assertEquals("", ((MeubleBlockEntity) Jeu.monde().getBlockEntity(o.west(3))).nom);
        PacketDistributor.sendToServer(new Niche.Nommer(o, "\u00a7cRex"));
        assertEquals("cRex", niche.nom);
        Jeu.joueur().teleportTo(o.getX() + 0.5, o.getY(), o.getZ() - 10);
        PacketDistributor.sendToServer(new Niche.Nommer(o, "Loin"));
        assertEquals("cRex", niche.nom);
    }

    @Test
    @DisplayName("Arrivée et sortie du chien : fins et axe de la porte")
    void chronologie() {
        for (float[] d : new float[][]{{16, -20, 0, 1}, {40, -30, -120, -1}, {-6, -13, 90, 1}}) {
            var a = new Niche.Arrivee(d[0], 0, d[1], d[2], (int) d[3]);
            var lit = a.racine(a.finCoucher);
            assertEquals(Niche.LIT_Z, lit.z(), 1e-4);
            assertEquals(d[3] * 180, lit.lacet(), 1e-4);
            assertEquals(Niche.TOUR_Z, a.racine(a.finMarche - 0.01F).z(), 0.05);
            var s = new Niche.Sortie(true, a.capCouche());
            assertEquals(-14, s.racine(s.finMarche).z(), 1e-4);
            for (int t = 0; t <= s.fin + a.finCoucher; t++)
                for (var r : new Niche.Racine[]{a.racine(t), s.racine(t)})
                    if (r.z() > -10.4F && r.z() < 11.6F) assertEquals(16, r.x(), 1.5);
        }
    }
}
