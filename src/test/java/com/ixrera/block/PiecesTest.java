package com.ixrera.block;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class PiecesTest {

    /** L'objet tenu utilisé sur le dessus du bloc sous ou. */
    private static InteractionResult poserSur(BlockPos ou) {
        // The hit names the block below with its top face, so the held item is used as a click on
        // that top and is placed into ou itself.
        var coup = new BlockHitResult(Vec3.atBottomCenterOf(ou), Direction.UP, ou.below(), false);
        return Jeu.joueur().getMainHandItem().useOn(new UseOnContext(Jeu.joueur(), InteractionHand.MAIN_HAND, coup));
    }

    @Test
    @DisplayName("la table se pose face au joueur, refusée sans place, cassée en entier par une case")
    void poserRefuserCasser() {
        BlockPos o = Jeu.terrain();
        var monde = Jeu.monde();
        var joueur = Jeu.joueur();
        var table = Jardin.OBJET_DE.get("table_jardin_teck").get();
        joueur.setYRot(90); // regarde l'ouest : la table fait face à l'est, sa 2e case au sud
        Jeu.tenir(new ItemStack(table, 2));
        assertTrue(poserSur(o).consumesAction());
        assertEquals(Direction.EAST, monde.getBlockState(o).getValue(MeubleBlock.FACE));
        var c = monde.getBlockState(o.south());
        assertEquals(o, CaseBlock.ancrage(o.south(), c));

        // This stone fills the cell south of east(3), where a table facing east needs its second
        // cell, so placing there must fail.
        monde.setBlock(o.offset(3, 0, 1), Blocks.STONE_BRICKS.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, poserSur(o.east(3)));
        assertTrue(monde.getBlockState(o.east(3)).isAir());
        // Two tables were held and the first placement used one; a refused placement must not use
        // another.
        assertEquals(1, joueur.getMainHandItem().getCount());

        // The second cell is broken, not the anchor: both cells must go and exactly one table must
        // drop.
        casser(o.south());
        assertTrue(monde.getBlockState(o).isAir() && monde.getBlockState(o.south()).isAir());
        assertEquals(List.of(table), butin(o));

        // En créatif, rien ne tombe ; le carrelage et la margelle se rendent eux-mêmes.
        assertTrue(poserSur(o).consumesAction());
        joueur.setGameMode(GameType.CREATIVE);
        casser(o.south());
        joueur.setGameMode(GameType.SURVIVAL);
        assertEquals(List.of(), butin(o));
        for (var b : List.of(Jardin.CARRELAGE_BLEU.get(), Jardin.MARGELLE.get())) {
            monde.setBlock(o, b.defaultBlockState(), 3);
            monde.destroyBlock(o, true);
            assertEquals(List.of(b.asItem()), butin(o));
        }
    }

    /** Le joueur casse le bloc de ou. */
    private static void casser(BlockPos ou) {
        var etat = Jeu.monde().getBlockState(ou);
        // playerWillDestroy runs before the removal, as when a player breaks a block, so the
        // block's reaction to a player break is exercised.
        etat.getBlock().playerWillDestroy(Jeu.monde(), ou, etat, Jeu.joueur());
        Jeu.monde().removeBlock(ou, false);
    }

    /** Les objets tombés près de ou, ramassés (retirés du monde). */
    private static List<Item> butin(BlockPos ou) {
        var l = Jeu.monde().getEntitiesOfClass(ItemEntity.class, new AABB(ou).inflate(2));
        // The drops are discarded so that a later call in the same test counts only new ones.
        l.forEach(ItemEntity::discard);
        return l.stream().map(e -> e.getItem().getItem()).toList();
    }

    @Test
    @DisplayName("le repère des pièces : tourner, point et versLaPiece s'accordent ; une case retrouve son ancrage")
    void repereDesQuatreFaces() {
        Jeu.jeu();
        BlockPos a = new BlockPos(5, -60, 7);
        for (var face : Direction.Plane.HORIZONTAL) {
            var etat = Jardin.MEUBLES.get("table_jardin_teck").get().defaultBlockState().setValue(MeubleBlock.FACE, face);
            // Each row is a cell offset. The pixels 3, 5 and 11 fall inside that cell, so
            // BlockPos.containing must give the rotated cell; {1,0,0} gives point(19, 5, 11).
            for (int[] d : new int[][] {{1, 0, 0}, {0, 1, 2}, {-1, 0, 3}}) {
                Vec3 p = MeubleBlock.point(d[0] * 16 + 3, d[1] * 16 + 5, d[2] * 16 + 11, face);
                assertEquals(MeubleBlock.tourner(d[0], d[1], d[2], face), BlockPos.containing(p), face + "");
                Vec3 retour = MeubleBlock.versLaPiece(etat, a, p.add(Vec3.atLowerCornerOf(a)));
                // versLaPiece must undo point exactly, to within 1e-9, on all four faces.
                assertEquals(0, retour.distanceTo(new Vec3(d[0] * 16 + 3, d[1] * 16 + 5, d[2] * 16 + 11)), 1e-9, face + "");
                BlockPos ou = a.offset(MeubleBlock.tourner(d[0], d[1], d[2], face));
                assertEquals(a, CaseBlock.ancrage(ou, CaseBlock.vers(ou, a)));
            }
        }
        // This offset is not a cell of the table, so vers and ancrage must also agree far from its
        // shape.
        BlockPos loin = a.offset(-3, 3, 3);
        assertEquals(a, CaseBlock.ancrage(loin, CaseBlock.vers(loin, a)));
    }
}
