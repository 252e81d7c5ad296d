// Stand-in for Minecraft: reads a recipe of one type from its JSON (the stand-in reads; it never writes).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            "crafting_shaped", ShapedRecipe.Serializer.INSTANCE);

    MapCodec<T> codec();
}
