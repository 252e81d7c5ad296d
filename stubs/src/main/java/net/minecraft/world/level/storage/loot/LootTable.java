// Stand-in for Minecraft: the loot tables of data/*/loot_table/**.json, read with the server's data; a table rolls
// its pools (a number of rolls, minecraft:item entries; the survives_explosion condition holds, there are no explosions).
package net.minecraft.world.level.storage.loot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    private static Map<ResourceLocation, LootTable> tables = Map.of();
    private final JsonObject json;

    private LootTable(JsonObject json) { this.json = json; }

    /** Reads every table, by id ns:path (blocks/<block> for a block's table). */
    public static void loadAll(ResourceManager resources) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        SimpleJsonResourceReloadListener.scanDirectory(resources, "loot_table", new Gson(), files);
        Map<ResourceLocation, LootTable> read = new HashMap<>();
        files.forEach((id, json) -> read.put(id, new LootTable(json.getAsJsonObject())));
        tables = read;
    }

    @Nullable
    public static LootTable get(ResourceLocation id) { return tables.get(id); }

    /** Each pool whose conditions hold rolls its count of times; a roll takes one of the entries that hold. */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!holds(pool)) continue;
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) if (holds(e.getAsJsonObject())) entries.add(e.getAsJsonObject());
            for (int r = pool.get("rolls").getAsInt(); r > 0 && !entries.isEmpty(); r--) {
                JsonObject entry = entries.get(random.nextInt(entries.size()));
                if (entry.get("type").getAsString().equals("minecraft:item"))
                    out.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
            }
        }
        return out;
    }

    private static boolean holds(JsonObject o) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions"))
            if (!c.getAsJsonObject().get("condition").getAsString().equals("minecraft:survives_explosion")) return false;
        return true;
    }
}
