// Stand-in for Minecraft: a shaped crafting recipe (JSON: pattern, key, result {id, count}, category).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Parses a pattern and key into a row-major grid of ingredients and matches a crafting input of
 * exactly that size, plain or mirrored, returning a copy of the result.
 */
public class ShapedRecipe implements CraftingRecipe {
    private final String group;
    private final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(String group, CraftingBookCategory category, int width, int height,
            NonNullList<Ingredient> ingredients, ItemStack result) {
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int w, int h) {
        return w >= width && h >= height;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != width || input.height() != height) {
            return false;
        }
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Ingredient i = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                if (!i.test(input.getItem(x, y))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Serializer.INSTANCE;
    }

    /** Reads "pattern" (rows, spaces for empty), "key" (char to ingredient), "result" {id, count}. */
    public static DataResult<ShapedRecipe> fromJson(JsonObject json) {
        try {
            JsonArray rows = json.getAsJsonArray("pattern");
            JsonObject key = json.getAsJsonObject("key");
            Map<Character, Ingredient> keys = new HashMap<>();
            // Key symbols that the pattern never uses are accepted here; the game rejects the
            // recipe for them.
            for (Map.Entry<String, JsonElement> e : key.entrySet()) {
                if (e.getKey().length() != 1 || e.getKey().equals(" ")) {
                    return DataResult.error(() -> "Invalid key entry: '" + e.getKey() + "'");
                }
                DataResult<Ingredient> i = Ingredient.fromJson(e.getValue(), false);
                if (i.result().isEmpty()) {
                    return DataResult.error(() -> "Key '" + e.getKey() + "': " + i);
                }
                keys.put(e.getKey().charAt(0), i.result().get());
            }
            // The pattern is kept as written, so blank rows or columns stay part of the grid and
            // count toward its size; the game strips them and limits patterns to three rows and
            // three columns.
            int height = rows.size();
            int width = rows.get(0).getAsString().length();
            NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
            for (int y = 0; y < height; y++) {
                String row = rows.get(y).getAsString();
                if (row.length() != width) {
                    return DataResult.error(() -> "Pattern must be rectangular");
                }
                for (int x = 0; x < width; x++) {
                    char c = row.charAt(x);
                    if (c != ' ') {
                        Ingredient i = keys.get(c);
                        if (i == null) {
                            return DataResult.error(() -> "Pattern references symbol '" + c + "' but it's not defined in the key");
                        }
                        ingredients.set(x + y * width, i);
                    }
                }
            }
            JsonObject res = json.getAsJsonObject("result");
            ResourceLocation id = ResourceLocation.tryParse(res.get("id").getAsString());
            Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
            if (item.isEmpty() || item.get() == Items.AIR) {
                return DataResult.error(() -> "Unknown result item '" + res.get("id").getAsString() + "'");
            }
            int count = res.has("count") ? res.get("count").getAsInt() : 1;
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = json.has("category")
                    ? CraftingBookCategory.byName(json.get("category").getAsString(), CraftingBookCategory.MISC)
                    : CraftingBookCategory.MISC;
            return DataResult.success(new ShapedRecipe(group, category, width, height, ingredients,
                    new ItemStack(item.get(), count)));
        } catch (RuntimeException ex) {
            return DataResult.error(() -> "Malformed shaped recipe: " + ex);
        }
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        public static final Serializer INSTANCE = new Serializer();

        private static final MapCodec<ShapedRecipe> CODEC = new MapCodec<ShapedRecipe>() {
            @Override
            public <T> DataResult<ShapedRecipe> parse(DynamicOps<T> ops, T input) {
                return fromJson((JsonObject) input);
            }
        };

        @Override
        public MapCodec<ShapedRecipe> codec() {
            return CODEC;
        }
    }
}
