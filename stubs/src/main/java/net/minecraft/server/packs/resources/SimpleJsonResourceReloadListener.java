// Stand-in for Minecraft: reads <ns>/<directory>/**.json as JSON, by id ns:path-without-.json.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.common.conditions.ConditionalOps;
import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Parses with JsonParser, so the Gson handed to the constructor and to scanDirectory is never used
 * in this stub; Minecraft reads each file through that Gson.
 */
public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;
    private ICondition.IContext context = ICondition.IContext.EMPTY;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        scanDirectory(manager, directory, gson, out);
        return out;
    }

    public static void scanDirectory(ResourceManager manager, String directory, Gson gson, Map<ResourceLocation, JsonElement> out) {
        String prefix = directory + "/";
        for (Map.Entry<ResourceLocation, Resource> e : manager.listResources(directory, id -> id.getPath().endsWith(".json")).entrySet()) {
            ResourceLocation file = e.getKey();
            String path = file.getPath();
            ResourceLocation id = file.withPath(path.substring(prefix.length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                if (out.putIfAbsent(id, json) != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
            } catch (Exception ex) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, ex);
            }
        }
    }

    /** Stand-in: the server hands its condition context before reloading. */
    public void setContext(ICondition.IContext context) { this.context = context; }

    protected ConditionalOps<JsonElement> makeConditionalOps() {
        // Plain JsonOps with no registry lookup here; NeoForge builds these ops on registry-aware
        // ops, so references to registry entries may not resolve in this stub.
        return new ConditionalOps<>(JsonOps.INSTANCE, context);
    }
}
