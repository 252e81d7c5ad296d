/*
 * Tests the GUIRLANDE item. clic uses it on the top face of the block under a given position and
 * returns the translation key of the player's last chat message, or an empty string when there is
 * none. The first test links two hooks 4 blocks apart and checks that breaking one removes the
 * other and drops one item. The second test reads the three refusal messages from chat.
 */
package com.ixrera.guirlande;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;
import net.minecraft.core.*;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class GuirlandeTest {

    /** La guirlande sur le dessus du bloc sous ou ; la clé du dernier message. */
    private static String clic(BlockPos ou) {
        var j = Jeu.joueur();
        j.getMainHandItem().useOn(new UseOnContext(j, MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ou.below()), Direction.UP, ou.below(), false)));
        // Reads only the newest message, so each call reports the result of its own click only if
        // that click sent something.
        return j.messages.isEmpty() ? "" : ((MutableComponent) j.messages.get(j.messages.size() - 1)).getKey();
    }

    @Test
    @DisplayName("guirlande : deux crochets liés, un cassé ôte l'autre")
    void lierEtCasser() {
        var o = Jeu.terrain();
        var monde = Jeu.monde();
        Jeu.tenir(new ItemStack(Jardin.GUIRLANDE.get(), 2));
        var objet = Jeu.joueur().getMainHandItem();
        clic(o);
        // After the first click the held stack glints. The second click ends the link and the
        // glint, and the pair of clicks uses one of the two items.
        assertTrue(objet.getItem().isFoil(objet));
        clic(o.east(4));
        assertFalse(objet.getItem().isFoil(objet));
        assertEquals(1, objet.getCount());
        var a = (CrochetBlock.Crochet) monde.getBlockEntity(o);
        var b = (CrochetBlock.Crochet) monde.getBlockEntity(o.east(4));
        // Only the first hook holds porte, and each hook records the other's position as
        // partenaire.
        assertTrue(a.porte && !b.porte && o.equals(b.partenaire) && o.east(4).equals(a.partenaire));
        monde.destroyBlock(o.east(4), true);
        // Breaking the second hook with drops also clears the first, and exactly one GUIRLANDE
        // item entity is left within 6 blocks.
        assertTrue(monde.getBlockState(o).isAir());
        var tas = monde.getEntitiesOfClass(ItemEntity.class, new AABB(o).inflate(6));
        assertTrue(tas.size() == 1 && tas.get(0).getItem().is(Jardin.GUIRLANDE.get()));
    }

    @Test
    @DisplayName("Guirlande : même, loin, pris")
    void refus() {
        var o = Jeu.terrain();
        Jeu.tenir(new ItemStack(Jardin.GUIRLANDE.get(), 3));
        clic(o);
        // A second click on the same spot is refused with "meme".
        assertEquals("moreblock_garden.guirlande.meme", clic(o));
        clic(o);
        // A distance of exactly GuirlandeItem.PORTEE is already refused.
        assertEquals("moreblock_garden.guirlande.loin", clic(o.south(GuirlandeItem.PORTEE)));
        clic(o);
        clic(o.east(2));
        clic(o.north(2));
        // o is already linked to o.east(2), so linking from o.north(2) to it is refused. Only that
        // one link succeeded, which is why the count goes from 3 to 2.
        assertEquals("moreblock_garden.guirlande.occupe", clic(o));
        assertEquals(2, Jeu.joueur().getMainHandItem().getCount());
    }
}
