// Stand-in for Minecraft: a recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {

    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    default NonNullList<ItemStack> getRemainingItems(T input) {
        NonNullList<ItemStack> rest = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < rest.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.hasCraftingRemainingItem()) {
                rest.set(i, s.getCraftingRemainingItem());
            }
        }
        return rest;
    }

    default NonNullList<Ingredient> getIngredients() {
        return NonNullList.withSize(0, Ingredient.EMPTY);
    }

    default boolean isSpecial() {
        return false;
    }

    default String getGroup() {
        return "";
    }

    default ItemStack getToastSymbol() {
        return new ItemStack(Items.AIR);
    }

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();
}
