// Stand-in for Minecraft: the serializer of a special crafting recipe: reads only the optional "category".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

/**
 * Creates each recipe through the factory with the JSON object's optional category, defaulting to
 * MISC; ops is ignored.
 */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.codec = new MapCodec<T>() {
            @Override
            public <O> DataResult<T> parse(DynamicOps<O> ops, O input) {
                CraftingBookCategory category = CraftingBookCategory.MISC;
                if (input instanceof JsonObject json && json.has("category")) {
                    JsonElement c = json.get("category");
                    category = CraftingBookCategory.byName(c.getAsString(), null);
                    if (category == null) {
                        String name = c.getAsString();
                        return DataResult.error(() -> "Unknown crafting book category: " + name);
                    }
                }
                return DataResult.success(factory.create(category));
            }
        };
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
