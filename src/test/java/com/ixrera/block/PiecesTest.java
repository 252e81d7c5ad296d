package com.ixrera.block;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class PiecesTest {

    /** L'objet tenu utilisé sur le dessus du bloc sous ou. */
    private static InteractionResult poserSur(BlockPos ou) {
        var coup = new BlockHitResult(Vec3.atBottomCenterOf(ou), Direction.UP, ou.below(), false);
        return Jeu.joueur().getMainHandItem().useOn(new UseOnContext(Jeu.joueur(), InteractionHand.MAIN_HAND, coup));
    }

    @Test
    @DisplayName("J02 la table se pose face au joueur, refusée sans place, cassée en entier par une case")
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

        monde.setBlock(o.offset(3, 0, 1), Blocks.STONE_BRICKS.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, poserSur(o.east(3)));
        assertTrue(monde.getBlockState(o.east(3)).isAir());
        assertEquals(1, joueur.getMainHandItem().getCount());

        c.getBlock().playerWillDestroy(monde, o.south(), c, joueur);
        monde.removeBlock(o.south(), false);
        assertTrue(monde.getBlockState(o).isAir() && monde.getBlockState(o.south()).isAir());
        var butin = monde.getEntitiesOfClass(ItemEntity.class, new AABB(o).inflate(2));
        assertEquals(1, butin.size());
        assertTrue(butin.get(0).getItem().is(table));
    }

    @Test
    @DisplayName("le repère des pièces : tourner, point et versLaPiece s'accordent ; une case retrouve son ancrage")
    void repereDesQuatreFaces() {
        Jeu.jeu();
        BlockPos a = new BlockPos(5, -60, 7);
        for (var face : Direction.Plane.HORIZONTAL) {
            var etat = Jardin.MEUBLES.get("table_jardin_teck").get().defaultBlockState().setValue(MeubleBlock.FACE, face);
            for (int[] d : new int[][] {{1, 0, 0}, {0, 1, 2}, {-1, 0, 3}}) {
                Vec3 p = MeubleBlock.point(d[0] * 16 + 3, d[1] * 16 + 5, d[2] * 16 + 11, face);
                assertEquals(MeubleBlock.tourner(d[0], d[1], d[2], face), BlockPos.containing(p), face + "");
                Vec3 retour = MeubleBlock.versLaPiece(etat, a, p.add(Vec3.atLowerCornerOf(a)));
                assertEquals(0, retour.distanceTo(new Vec3(d[0] * 16 + 3, d[1] * 16 + 5, d[2] * 16 + 11)), 1e-9, face + "");
                BlockPos ou = a.offset(MeubleBlock.tourner(d[0], d[1], d[2], face));
                assertEquals(a, CaseBlock.ancrage(ou, CaseBlock.vers(ou, a)));
            }
        }
        BlockPos loin = a.offset(-3, 3, 3);
        assertEquals(a, CaseBlock.ancrage(loin, CaseBlock.vers(loin, a)));
    }
}
