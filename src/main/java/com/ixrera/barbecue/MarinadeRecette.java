package com.ixrera.barbecue;

import com.ixrera.Jardin;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Mariner = une marinade avec des viandes non marinees, toutes de la meme
 * sorte. Le resultat est la MEME viande (item, donnees), en meme nombre,
 * marquee marinee.
 */
public class MarinadeRecette extends CustomRecipe {

    public static final TagKey<Item> SE_MARINE = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("moreblock_garden", "se_marine"));

    public MarinadeRecette(CraftingBookCategory categorie) {
        super(categorie);
    }

    @Override
    public boolean matches(CraftingInput entree, Level monde) {
        // matches and assemble share one routine, so they always agree.
        return !assembler(entree).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput entree, HolderLookup.Provider registres) {
        return assembler(entree);
    }

    /** Une seule marinade, et au moins une viande: le resultat est la sorte recue. */
    private static ItemStack assembler(CraftingInput entree) {
        int marinades = 0, viandes = 0;
        ItemStack sorte = ItemStack.EMPTY;
        for (int i = 0; i < entree.size(); i++) {
            ItemStack s = entree.getItem(i);
            if (s.isEmpty()) {
                continue;
            }
            if (s.is(Jardin.MARINADE.get())) {
                marinades++;
            } else if (s.is(SE_MARINE)
                    && !s.has(Jardin.MARINEE.get())
                    && (sorte.isEmpty() || ItemStack.isSameItemSameComponents(sorte, s))) {
                sorte = s;
                viandes++;
            } else {
                // A second marinade is not rejected here; it is counted and refused below.
                return ItemStack.EMPTY; // objet etranger, viande deja marinee ou sortes melangees
            }
        }
        if (marinades != 1 || viandes == 0) {
            return ItemStack.EMPTY;
        }
        // The count is the number of occupied meat slots, not the sum of their stack sizes. The
        // copy keeps the first meat's components.
        ItemStack r = sorte.copyWithCount(viandes);
        r.set(Jardin.MARINEE.get(), Unit.INSTANCE);
        return r;
    }

    @Override
    public boolean canCraftInDimensions(int largeur, int hauteur) {
        // The grid needs at least two slots, one for the marinade and one for a meat.
        return largeur * hauteur >= 2; // une marinade + au moins une viande
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Jardin.MARINER.get();
    }
}
