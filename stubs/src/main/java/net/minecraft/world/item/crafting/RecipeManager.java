// Stand-in for Minecraft: the recipes of data/*/recipe/*.json, each read by its type's serializer in
// BuiltInRegistries.RECIPE_SERIALIZER (minecraft:crafting_shaped is the stand-in's ShapedRecipe).
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.common.conditions.ConditionalOps;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads each recipe file whose conditions hold by looking up its type in the serializer registry
 * and parsing it with that codec; failures are logged and skipped, and the kept recipes replace
 * byName, indexed by id only.
 */
public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeManager");
    private static final Gson GSON = new Gson();

    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

    /**
     * registries is ignored here.
     */
    public RecipeManager(HolderLookup.Provider registries) {
        super(GSON, "recipe");
    }

    public RecipeManager() {
        super(GSON, "recipe");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resources, ProfilerFiller profiler) {
        Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();
        ConditionalOps<JsonElement> ops = makeConditionalOps();
        for (Map.Entry<ResourceLocation, JsonElement> e : files.entrySet()) {
            ResourceLocation id = e.getKey();
            try {
                JsonObject json = e.getValue().getAsJsonObject();
                if (!ICondition.conditionsMatched(ops, (JsonElement) json)) {
                    continue;
                }
                String type = json.get("type").getAsString();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
                if (serializer == null) {
                    LOGGER.error("Parsing error loading recipe {}: unknown type {}", id, type);
                    continue;
                }
                DataResult<? extends Recipe<?>> read = serializer.codec().parse(JsonOps.INSTANCE, (JsonElement) json);
                Optional<? extends Recipe<?>> recipe = read.result();
                if (recipe.isEmpty()) {
                    LOGGER.error("Parsing error loading recipe {}: {}", id, read);
                    continue;
                }
                recipes.put(id, new RecipeHolder<>(id, recipe.get()));
            } catch (RuntimeException ex) {
                LOGGER.error("Parsing error loading recipe {}", id, ex);
            }
        }
        byName = Collections.unmodifiableMap(recipes);
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byName.values();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }
}
