/*
 * Tests the "mariner" crafting recipe and what marinating changes on grilled meat. mariner looks
 * the recipe up by key, runs it on a single row of stacks, and checks that matches agrees with a
 * non-empty assemble result. One test marinates two mutton, grills one, and serves it through
 * BarbecueTest.servir, comparing food values and the tooltip with plain cooked mutton. The other
 * test lists the inputs that must be refused.
 */
package com.ixrera.barbecue;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrera.Jardin;
import com.ixrera.Jeu;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class MarinadeTest {

    /** La recette « mariner » de l'établi, sur une rangée d'objets. */
    private static ItemStack mariner(ItemStack... objets) {
        var r = (CraftingRecipe) Jeu.joueur().getServer().getRecipeManager()
                .byKey(ResourceLocation.fromNamespaceAndPath(Jardin.MODID, "mariner")).orElseThrow().value();
        // A grid objets.length wide and 1 high puts every stack in a single row.
        var entree = CraftingInput.of(objets.length, 1, List.of(objets));
        var sortie = r.assemble(entree, Jeu.monde().registryAccess());
        // An empty result must mean no match, and a non-empty result must mean a match.
        assertEquals(!sortie.isEmpty(), r.matches(entree, Jeu.monde()));
        return sortie;
    }

    private static ItemStack marinade() {
        Jeu.jeu();
        return new ItemStack(Jardin.MARINADE.get());
    }

    @Test
    @DisplayName("moutons marinés à l'établi ; grillés, +2 et +1,6 ; ligne dorée")
    void marinerEtGriller() {
        // One marinade and two mutton give one stack of two marinated mutton.
        var m = mariner(marinade(), new ItemStack(Items.MUTTON), new ItemStack(Items.MUTTON));
        assertTrue(m.is(Items.MUTTON) && m.getCount() == 2 && m.has(Jardin.MARINEE.get()));
        var o = Jeu.terrain();
        Jeu.poser("barbecue_charbon", o, Direction.NORTH);
        var b = (BarbecueBlockEntity) Jeu.monde().getBlockEntity(o);
        Jeu.tenir(m);
        float[] p = b.gabarit().places()[0];
        // With the stack in hand, the click on place 0 puts one mutton on the grill. servir then
        // sets both sides to 1.
        Jeu.cliquer(o, p[0], 14.5, p[1]);
        var cuit = BarbecueTest.servir(b, b.viande(0), 1, 1);
        var f = cuit.get(DataComponents.FOOD);
        var v = Items.COOKED_MUTTON.components().get(DataComponents.FOOD);
        // Marinating adds 2 nutrition and 1.6 saturation to the food values of cooked mutton.
        assertEquals(v.nutrition() + 2, f.nutrition());
        assertEquals(v.saturation() + 1.6F, f.saturation(), 1E-5);
        var lignes = cuit.getTooltipLines(Item.TooltipContext.EMPTY, Jeu.joueur(), TooltipFlag.NORMAL);
        // Index 1, the line after the item name, must be the gold marinated line.
        assertEquals(Component.translatable("moreblock_garden.marinee").withStyle(ChatFormatting.GOLD), lignes.get(1));
    }

    @Test
    @DisplayName("refusés : deux marinades, viandes mêlées, déjà marinée, objet étranger")
    void refus() {
        var mouton = new ItemStack(Items.MUTTON);
        var marine = mariner(marinade(), mouton);
        // Each refusal must give an empty stack, and mariner also checks that matches returns
        // false.
        assertTrue(mariner(marinade(), marinade(), mouton).isEmpty());
        assertTrue(mariner(marinade(), mouton, new ItemStack(Items.BEEF)).isEmpty());
        assertTrue(mariner(marinade(), marine).isEmpty());
        assertTrue(mariner(marinade(), mouton, new ItemStack(Items.BONE)).isEmpty());
    }
}
