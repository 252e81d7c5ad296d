/*
 * Tests water held inside furniture blocks through the Liquide property. A table placed into a row
 * of three water sources keeps the water. A bucket empties it, the pool bucket refills it with
 * pool water, and the piece dries once both of its water neighbours are gone. Liquide.ajuster is
 * then checked on its own: from the current liquid and a position, it returns the liquid the block
 * should hold given its neighbours.
 */
package com.ixrera.block;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;
import com.ixrera.piscine.EauPiscine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class EauTest {

    /**
     * Default water state, which is a source block.
     */
    private static final BlockState EAU = Blocks.WATER.defaultBlockState();

    private static void mettre(BlockPos ou, BlockState etat) {
        // Flag 3 updates the neighbours and sends the change to clients, so nearby furniture can
        // react.
        Jeu.monde().setBlock(ou, etat, 3);
    }

    private static Liquide liquide(BlockPos ou) {
        // Throws if the block at ou has no Liquide property.
        return Jeu.monde().getBlockState(ou).getValue(Liquide.PROPRIETE);
    }

    /** Un clic du seau tenu, le joueur au-dessus de ou, regardant en bas. */
    private static void seau(BlockPos ou, ItemStack seau) {
        Jeu.tenir(seau);
        // Pitch 90 looks straight down, so the bucket's ray hits the block under the player.
        Jeu.joueur().teleportTo(Jeu.monde(), ou.getX() + 0.5, ou.getY() + 1, ou.getZ() + 0.5, 0, 90);
        Jeu.joueur().gameMode.useItem(Jeu.joueur(), Jeu.monde(), seau, InteractionHand.MAIN_HAND);
    }

    @Test
    @DisplayName("posée dans l'eau, la table la garde ; le seau la vide et la remplit ; elle sèche quand le bassin se vide")
    void eauDeLaPiece() {
        BlockPos o = Jeu.terrain().below();
        for (int x = -1; x <= 1; x++) mettre(o.east(x), EAU);
        Jeu.tenir(new ItemStack(Jardin.OBJET_DE.get("table_basse_resine").get()));
        // The item is used on the top face of the block under o, so the table lands at o, in the
        // middle water source.
        Jeu.joueur().getMainHandItem().useOn(new UseOnContext(Jeu.joueur(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(o), Direction.UP, o.below(), false)));
        assertInstanceOf(MeubleBlock.class, Jeu.monde().getBlockState(o).getBlock());
        assertTrue(Jeu.monde().getFluidState(o).isSource());

        // The empty bucket takes the water out: the property becomes AUCUN and a water bucket is
        // left in hand.
        seau(o, new ItemStack(Items.BUCKET));
        assertEquals(Liquide.AUCUN, liquide(o));
        assertTrue(Jeu.joueur().getMainHandItem().is(Items.WATER_BUCKET));
        seau(o, new ItemStack(EauPiscine.SEAU.get()));
        assertEquals(Liquide.PISCINE, liquide(o));

        // With one water neighbour left the pool water stays. Removing the second neighbour dries
        // the piece.
        mettre(o.west(), Blocks.AIR.defaultBlockState());
        assertEquals(Liquide.PISCINE, liquide(o));
        mettre(o.east(), Blocks.AIR.defaultBlockState());
        assertTrue(Jeu.monde().getFluidState(o).isEmpty());
    }

    @Test
    @DisplayName("Liquide.ajuster : mouillée tant qu'une voisine l'est, remplie sous une source ou entre deux")
    void ajuster() {
        BlockPos t = Jeu.terrain();
        var piscine = EauPiscine.BLOC.get().defaultBlockState();
        // Level 2 gives flowing water, not a source.
        var coulante = EAU.setValue(LiquidBlock.LEVEL, 2);
        BlockPos a = t, b = t.east(3), c = t.east(6), d = t.east(9);
        mettre(a.west(), EAU);
        // With a single source beside it, a dry piece stays dry. A source on each side fills it
        // with water.
        assertEquals(Liquide.AUCUN, Liquide.ajuster(Liquide.AUCUN, Jeu.monde(), a));
        mettre(a.east(), EAU);
        assertEquals(Liquide.EAU, Liquide.ajuster(Liquide.AUCUN, Jeu.monde(), a));
        mettre(b.above(), piscine);
        // A pool block above fills it with pool water.
        assertEquals(Liquide.PISCINE, Liquide.ajuster(Liquide.AUCUN, Jeu.monde(), b));
        mettre(c.west(), coulante);
        mettre(c.east(), coulante);
        // Two flowing neighbours do not fill a dry piece, but a piece already holding pool water
        // keeps it.
        assertEquals(Liquide.AUCUN, Liquide.ajuster(Liquide.AUCUN, Jeu.monde(), c));
        assertEquals(Liquide.PISCINE, Liquide.ajuster(Liquide.PISCINE, Jeu.monde(), c));
        // Une voisine qui est elle-même une case ne compte pas.
        Jeu.monde().setBlock(d.west(), CaseBlock.vers(d.west(), d).setValue(Liquide.PROPRIETE, Liquide.EAU), 2 | 16);
        // The only wet neighbour is a case block pointing to d, so d falls back from EAU to AUCUN.
        assertEquals(Liquide.AUCUN, Liquide.ajuster(Liquide.EAU, Jeu.monde(), d));
    }
}
