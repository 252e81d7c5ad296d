// Stand-in for Minecraft: the item tags: the vanilla ones the mod names, then data/*/tags/item/*.json on top.
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TagLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("TagLoader");
    private static final String FOLDER = "tags/item";

    /** The item tags as loaded: tag id to its items. */
    private static Map<ResourceLocation, Set<Item>> itemTags = vanillaItemTags();

    private TagLoader() {
    }

    /**
     * Only two vanilla tags are seeded in this stub, and logs_that_burn holds just the oak log,
     * where the game's tag lists every burnable log.
     */
    private static Map<ResourceLocation, Set<Item>> vanillaItemTags() {
        Map<ResourceLocation, Set<Item>> tags = new HashMap<>();
        tags.put(ItemTags.COALS.location(), new LinkedHashSet<>(List.of(Items.COAL, Items.CHARCOAL)));
        tags.put(ItemTags.LOGS_THAT_BURN.location(), new LinkedHashSet<>(List.of(Items.OAK_LOG)));
        return tags;
    }

    public static boolean isIn(TagKey<Item> tag, Item item) {
        Set<Item> items = itemTags.get(tag.location());
        return items != null && items.contains(item);
    }

    public static Set<Item> getItems(TagKey<Item> tag) {
        return itemTags.getOrDefault(tag.location(), Set.of());
    }

    /** Reads data/<ns>/tags/item/<path>.json (values: item ids or #tags; "replace") over the vanilla tags. */
    public static void loadItemTags(ResourceManager resources) {
        Map<ResourceLocation, JsonObject> files = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : resources.listResources(FOLDER, id -> id.getPath().endsWith(".json")).entrySet()) {
            ResourceLocation file = e.getKey();
            String path = file.getPath().substring(FOLDER.length() + 1, file.getPath().length() - ".json".length());
            try (Reader reader = e.getValue().openAsReader()) {
                files.put(ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path),
                        JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception ex) {
                LOGGER.error("Couldn't read tag file {}: {}", file, ex.toString());
            }
        }
        Map<ResourceLocation, Set<Item>> tags = vanillaItemTags();
        Map<ResourceLocation, Set<Item>> done = new HashMap<>();
        for (ResourceLocation id : files.keySet()) {
            resolve(id, files, tags, done, new HashSet<>());
        }
        tags.putAll(done);
        itemTags = tags;
        LOGGER.info("Loaded {} item tags", tags.size());
    }

    private static Set<Item> resolve(ResourceLocation id, Map<ResourceLocation, JsonObject> files,
            Map<ResourceLocation, Set<Item>> vanilla, Map<ResourceLocation, Set<Item>> done, Set<ResourceLocation> seen) {
        if (done.containsKey(id)) {
            return done.get(id);
        }
        JsonObject json = files.get(id);
        if (json == null || !seen.add(id)) {
            return vanilla.getOrDefault(id, Set.of());
        }
        boolean replace = json.has("replace") && json.get("replace").getAsBoolean();
        Set<Item> items = new LinkedHashSet<>(replace ? Set.of() : vanilla.getOrDefault(id, Set.of()));
        JsonArray values = json.has("values") ? json.getAsJsonArray("values") : new JsonArray();
        for (JsonElement v : values) {
            String entry;
            boolean required = true;
            if (v.isJsonObject()) {
                entry = v.getAsJsonObject().get("id").getAsString();
                required = !v.getAsJsonObject().has("required") || v.getAsJsonObject().get("required").getAsBoolean();
            } else {
                entry = v.getAsString();
            }
            if (entry.startsWith("#")) {
                items.addAll(resolve(ResourceLocation.parse(entry.substring(1)), files, vanilla, done, seen));
            } else {
                ResourceLocation itemId = ResourceLocation.parse(entry);
                if (BuiltInRegistries.ITEM.containsKey(itemId)) {
                    items.add(BuiltInRegistries.ITEM.get(itemId));
                } else if (required) {
                    LOGGER.warn("Tag {}: unknown item {}", id, itemId);
                }
            }
        }
        done.put(id, items);
        return items;
    }
}
