// Stand-in for Minecraft: the translations from assets/<ns>/lang/<code>.json (en_us, over which -Dminecraft.lang lays its own).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance;

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadFromClasspath(System.getProperty("minecraft.lang", DEFAULT));
            }
        }
        return instance;
    }

    public abstract String getOrDefault(String key, String fallback);

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public static Language loadFromClasspath(String code) {
        Map<String, String> map = new HashMap<>();
        ResourceManager assets = ResourceManager.ofClasspath("assets");
        read(assets, DEFAULT, map);
        if (!code.equals(DEFAULT)) read(assets, code, map);
        return new Language() {
            @Override
            public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }
        };
    }

    private static void read(ResourceManager assets, String code, Map<String, String> into) {
        for (String ns : assets.getNamespaces()) {
            ResourceLocation id = ResourceLocation.tryBuild(ns, "lang/" + code + ".json");
            if (id == null) continue;
            for (Resource r : assets.getResourceStack(id)) {
                try (Reader reader = r.openAsReader()) {
                    JsonObject o = JsonParser.parseReader(reader).getAsJsonObject();
                    // The game rewrites %d and %f style placeholders to %s while loading. This
                    // stub stores each string as written.
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) into.put(e.getKey(), e.getValue().getAsString());
                } catch (Exception e) {
                    org.slf4j.LoggerFactory.getLogger(Language.class).warn("Couldn't read language file {}: {}", id, e.toString());
                }
            }
        }
    }
}
