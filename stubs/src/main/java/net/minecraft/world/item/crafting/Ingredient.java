// Stand-in for Minecraft: a recipe ingredient: items and item tags (JSON: {"item": id}, {"tag": id} or a list).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Holds listed items and item tags and matches a stack when it is any listed item or in any tag;
 * getItems rereads tag contents on each call rather than caching them.
 */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());
    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    /** The matching items, tags read as they stand now. */
    public ItemStack[] getItems() {
        Set<Item> all = new LinkedHashSet<>(items);
        for (TagKey<Item> tag : tags) {
            all.addAll(TagLoader.getItems(tag));
        }
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // A null stack matches an empty ingredient here, whereas the game's test gives false for
        // null.
        if (stack == null || stack.isEmpty()) {
            return isEmpty();
        }
        for (Item i : items) {
            if (stack.is(i)) {
                return true;
            }
        }
        for (TagKey<Item> tag : tags) {
            if (stack.is(tag)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return items.isEmpty() && tags.isEmpty();
    }

    /** Reads an ingredient from JSON; an unknown item is an error, as in the game. */
    public static DataResult<Ingredient> fromJson(JsonElement json, boolean allowEmpty) {
        List<Item> list = new ArrayList<>();
        List<TagKey<Item>> tagList = new ArrayList<>();
        List<JsonElement> values = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            ((JsonArray) json).forEach(values::add);
        } else if (json != null) {
            values.add(json);
        }
        for (JsonElement v : values) {
            if (!v.isJsonObject()) {
                return DataResult.error(() -> "Ingredient entry is not an object: " + v);
            }
            JsonObject o = v.getAsJsonObject();
            if (o.has("item")) {
                ResourceLocation id = ResourceLocation.tryParse(o.get("item").getAsString());
                Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
                if (item.isEmpty() || item.get() == Items.AIR) {
                    return DataResult.error(() -> "Unknown item '" + o.get("item").getAsString() + "'");
                }
                list.add(item.get());
            } else if (o.has("tag")) {
                tagList.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(o.get("tag").getAsString())));
            } else {
                return DataResult.error(() -> "Ingredient entry needs 'item' or 'tag': " + o);
            }
        }
        if (list.isEmpty() && tagList.isEmpty()) {
            return allowEmpty ? DataResult.success(EMPTY) : DataResult.error(() -> "Cannot serialize empty ingredient");
        }
        return DataResult.success(new Ingredient(list, tagList));
    }

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return new Codec<Ingredient>() {
            @Override
            public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
                // ops is ignored and input is cast to JsonElement, so this codec works only with
                // JSON ops.
                return fromJson((JsonElement) input, allowEmpty);
            }
        };
    }
}
