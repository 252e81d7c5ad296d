/*
 * Places the pool blocks by real item use and checks the resulting states. A MARGELLE next to
 * water is checked, then JACUZZI blocks joining and their bubbles, and a player seated in a
 * bubbling bath gaining regeneration. Last, the CHLORE item turns a body of water into EauPiscine
 * blocks, up to a cap of 4096. poser uses a block item on the top face of the block below the
 * target. chlorer stands the player one block above the target, looking straight down (pitch 90),
 * uses CHLORE, and returns the key of the last message.
 */
package com.ixrera.piscine;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;
import net.minecraft.core.*;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class PiscineTest {

    /** Pose le bloc en ou, d'un clic sur le bloc dessous. */
    private static void poser(BlockPos ou, Block bloc) {
        Jeu.tenir(new ItemStack(bloc));
        Jeu.joueur().getMainHandItem().useOn(new UseOnContext(Jeu.joueur(), MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ou.below()), Direction.UP, ou.below(), false)));
    }

    /** Le chlore utilisé au-dessus de ou ; la clé du message. */
    private static String chlorer(BlockPos ou) {
        var j = Jeu.joueur();
        j.teleportTo(Jeu.monde(), ou.getX() + 0.5, ou.getY() + 1, ou.getZ() + 0.5, 0, 90);
        Jeu.tenir(new ItemStack(Jardin.CHLORE.get()));
        j.getMainHandItem().use(Jeu.monde(), j, MAIN_HAND);
        // Assumes the use sent at least one message: with none, get(-1) throws.
        return ((MutableComponent) j.messages.get(j.messages.size() - 1)).getKey();
    }

    @Test
    @DisplayName("margelle, jacuzzi et bulles, chlore")
    void piscine() {
        var o = Jeu.terrain();
        var monde = Jeu.monde();
        monde.setBlock(o.east(), Blocks.WATER.defaultBlockState(), 3);
        poser(o, Jardin.MARGELLE.get());
        // With water to its east, the margelle differs from its default state only by EST = true.
        assertEquals(Jardin.MARGELLE.get().defaultBlockState().setValue(MargelleBlock.EST, true), monde.getBlockState(o));

        var a = o.east(3);
        poser(a, Jardin.JACUZZI.get());
        poser(a.east(), Jardin.JACUZZI.get());
        // The second bath is placed east of the first, and the first one gets EST = true.
        assertTrue(monde.getBlockState(a).getValue(JacuzziBlock.EST));
        Jeu.cliquer(a, 8, 15, 1); // au rebord, main vide
        // A click on the first bath's edge turns on the bubbles of its east neighbour as well.
        assertTrue(monde.getBlockState(a.east()).getValue(JacuzziBlock.BULLES));
        // un bac posé contre un bac allumé : ses bulles régénèrent le baigneur
        var j = Jeu.joueur();
        Jeu.sansRegeneration();
        poser(a.east(2), Jardin.JACUZZI.get());
        Jeu.tenir(ItemStack.EMPTY);
        Jeu.cliquer(a.east(2), 8, 8, 8);
        Jeu.tics(45);
        // The player clicked the centre of the third bath with an empty hand. After 45 ticks they
        // must be seated and have regeneration.
        assertTrue(j.isPassenger() && j.hasEffect(MobEffects.REGENERATION));
        j.stopRiding();

        var b = o.offset(-4, -1, 2);
        // A 3 by 3 layer of water one block below o.
        for (var p : BlockPos.betweenClosed(b, b.offset(2, 0, 2))) monde.setBlock(p, Blocks.WATER.defaultBlockState(), 3);
        assertEquals("moreblock_garden.chlore.fait", chlorer(b.above()));
        // All nine water blocks became EauPiscine.BLOC.
        for (var p : BlockPos.betweenClosed(b, b.offset(2, 0, 2))) assertTrue(monde.getBlockState(p).is(EauPiscine.BLOC.get()));
    }

    @Test
    @DisplayName("Chlore : 4096 blocs au plus")
    void limiteDuChlore() {
        var monde = Jeu.monde();
        var o = new BlockPos(0, -61, -4000);
        // 64 × 64 blocs d'eau, plus un
        for (var p : BlockPos.betweenClosed(o, o.offset(63, 0, 64)))
            monde.setBlock(p, (p.getZ() - o.getZ() < 64 || p.getX() == 0 ? Blocks.WATER : Blocks.GRASS_BLOCK).defaultBlockState(), 2);
        assertEquals("moreblock_garden.chlore.trop", chlorer(o.above()));
        // When the cap is exceeded, nothing is converted: o is still plain water.
        assertTrue(monde.getBlockState(o).is(Blocks.WATER));
        monde.setBlock(o.south(64), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        // With the extra block gone, exactly 4096 are converted, so the cap is inclusive.
        assertEquals(4096, ChloreItem.traiter(monde, o));
    }
}
