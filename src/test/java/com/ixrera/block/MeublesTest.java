/*
 * Tests interactive furniture through clicks at pixel coordinates. Lights cycle through their
 * values, seats mount the player on a SiegeEntity, a letter box opens a one-row menu, and a ladder
 * and a raised planter accept climbing and crops. The last test checks a chest's slot count
 * against the row count in its layout. clic returns a piece's value followed by "+" or "-", so a
 * run of clicks reads as one string.
 */
package com.ixrera.block;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;
import com.ixrera.Jeu;
import com.ixrera.entity.SiegeEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class MeublesTest {

    /** Clique au centre de la pièce ; rend sa valeur et « + » si elle est allumée. */
    private static String clic(BlockPos p) {
        Jeu.cliquer(p, 8, 8, 8);
        // The cast fails if the block has no MeubleBlockEntity.
        var be = (MeubleBlockEntity) Jeu.monde().getBlockEntity(p);
        return be.valeur() + (Jeu.monde().getBlockState(p).getValue(MeubleBlock.ALLUME) ? "+" : "-");
    }

    @Test
    @DisplayName("un clic allume le spot ; la lanterne passe chaud, froid, auto, éteinte ; le projecteur change de couleur")
    void eclairer() {
        BlockPos o = Jeu.terrain();
        var monde = Jeu.monde();
        long jour = monde.getDayTime();
        Jeu.poser("spot_jardin", o, Direction.NORTH);
        Jeu.cliquer(o, 8, 8, 8);
        // The spot gives light level 12 when on and 0 when off.
        assertEquals(12, monde.getBlockState(o).getLightEmission());
        Jeu.cliquer(o, 8, 8, 8);
        assertEquals(0, monde.getBlockState(o).getLightEmission());

        BlockPos l = o.east(2), p = o.west(2);
        Jeu.poser("lanterne_jardin", l, Direction.NORTH);
        monde.setDayTime(18000);
        // At night the lantern's values 1, 2 and 3 are all lit and 0 is off. By day value 3 stays
        // unlit.
        assertEquals("1+2+3+0-", clic(l) + clic(l) + clic(l) + clic(l));
        monde.setDayTime(6000);
        assertEquals("1+2+3-", clic(l) + clic(l) + clic(l));
        monde.setDayTime(18000);
        // Left at value 3, the lantern lights itself within 40 ticks once it is night again.
        Jeu.tics(40);
        assertTrue(monde.getBlockState(l).getValue(MeubleBlock.ALLUME));
        // The original time of day is put back so that later tests see it.
        monde.setDayTime(jour);

        Jeu.poser("lampe_piscine", p, Direction.NORTH);
        // The pool lamp goes through six lit values before turning off at 0.
        assertEquals("1+2+3+4+5+6+0-", clic(p) + clic(p) + clic(p) + clic(p) + clic(p) + clic(p) + clic(p));
    }

    @Test
    @DisplayName("s'asseoir à la place la plus proche, pas accroupi ; se lever devant ; le sauna régénère")
    void sasseoir() {
        BlockPos o = Jeu.terrain(), s = o.offset(-1, 0, 3);
        var joueur = Jeu.joueur();
        Jeu.poser("banquette_hammam", o, Direction.NORTH);
        joueur.setShiftKeyDown(true);
        // The same click seats the player only when not sneaking.
        Jeu.cliquer(o, 24, 8, 9);
        assertFalse(joueur.isPassenger());
        joueur.setShiftKeyDown(false);
        Jeu.cliquer(o, 24, 8, 9);
        var siege = assertInstanceOf(SiegeEntity.class, joueur.getVehicle());
        assertEquals(o, siege.ancrage());
        // The seat is at offset (1.5, 0.5, 0.5625) from the block corner. Standing up puts the
        // player just outside the north face, at z -0.2375.
        assertEquals(0, siege.position().distanceTo(Vec3.atLowerCornerOf(o).add(1.5, 0.5, 0.5625)), 1e-6);
        joueur.stopRiding();
        assertEquals(0, joueur.position().distanceTo(Vec3.atLowerCornerOf(o).add(1.5, 0.01, -0.2375)), 1e-3);

        Jeu.poser("sauna_tonneau", s, Direction.NORTH);
        Jeu.sansRegeneration();
        // This click seats the player in the sauna, and within 41 ticks Regeneration must be
        // applied.
        Jeu.cliquer(s, 22, 9, 38);
        Jeu.tics(41);
        assertTrue(joueur.hasEffect(MobEffects.REGENERATION));
        joueur.stopRiding();
    }

    @Test
    @DisplayName("la boîte aux lettres ouvre un menu d'un rang, lève son drapeau pleine, rend son courrier cassée")
    void ranger() {
        BlockPos o = Jeu.terrain();
        var monde = Jeu.monde();
        Jeu.poser("boite_aux_lettres", o, Direction.NORTH);
        Jeu.cliquer(o, 8, 8, 8);
        var menu = Jeu.joueur().containerMenu;
        // A one-row generic menu with 9 slots.
        assertEquals(MenuType.GENERIC_9x1, menu.getType());
        menu.slots.get(0).set(new ItemStack(Items.PAPER));
        Jeu.joueur().closeContainer();
        Jeu.tics(10);
        // With paper in a slot, the ALLUME state (the raised flag) is set after closing and 10
        // ticks.
        assertTrue(monde.getBlockState(o).getValue(MeubleBlock.ALLUME));
        // Breaking the box drops the paper it holds.
        monde.destroyBlock(o, true);
        assertTrue(monde.getEntitiesOfClass(ItemEntity.class, new AABB(o).inflate(2))
                .stream().anyMatch(e -> e.getItem().is(Items.PAPER)));
    }

    @Test
    @DisplayName("l'échelle se grimpe ; le blé tient sur le potager surélevé, fertile")
    void echelleEtPotager() {
        BlockPos o = Jeu.terrain(), p = o.east(3);
        var monde = Jeu.monde();
        var joueur = Jeu.joueur();
        Jeu.poser("echelle_piscine", o, Direction.NORTH);
        for (BlockPos c : new BlockPos[] {o, o.above()}) {
            // Standing 0.2 above the base of each of the two ladder blocks must count as climbing.
            // c is printed on failure.
            joueur.teleportTo(monde, c.getX() + 0.5, c.getY() + 0.2, c.getZ() + 0.5, 0, 0);
            assertTrue(joueur.onClimbable(), c + "");
        }
        Jeu.poser("potager_sureleve_long", p, Direction.NORTH);
        for (BlockPos c : new BlockPos[] {p, p.east()}) {
            // Both blocks of the long planter must accept wheat above them and be fertile.
            assertTrue(Blocks.WHEAT.defaultBlockState().canSurvive(monde, c.above()), c + "");
            assertTrue(monde.getBlockState(c).isFertile(monde, c), c + "");
        }
    }

    @Test
    @DisplayName("les rangs d'un coffre sont bornés de 1 à 6")
    void rangsBornes() {
        var g = Jardin.MEUBLES.get("coffre_coussins").get().gabarit();
        for (int[] r : new int[][] {{0, 9}, {4, 36}, {9, 54}}) {
            // Copies the coffre layout with only the last field, the row count, changed. Rows 0, 4
            // and 9 give 9, 36 and 54 slots, so the count is held between 1 and 6 rows of 9.
            var bloc = new MeubleBlock(BlockBehaviour.Properties.of(), new Gabarits.Gabarit(g.nom(), g.genre(),
                    g.usage(), g.cases(), g.boites(), g.parties(), g.faisceaux(), g.ecrans(), g.flammes(),
                    g.places(), g.assise(), g.bassin(), g.allumable(), g.lumiere(), g.solide(), r[0]));
            assertEquals(r[1], new RangementBlockEntity(BlockPos.ZERO, bloc.defaultBlockState()).getContainerSize());
        }
    }
}
