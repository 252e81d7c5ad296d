// Stand-in for Minecraft: the baked models; a placeholder model for any name, and the names registered
// as additional models (ModelEvent.RegisterAdditional).
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModelManager {
    /** A model that only knows its name. */
    public record Placeholder(ModelResourceLocation name) implements BakedModel {
    }

    private final Map<ModelResourceLocation, BakedModel> models = new ConcurrentHashMap<>();
    private final Set<ModelResourceLocation> additional = new LinkedHashSet<>();
    private final BakedModel missing = new Placeholder(ModelResourceLocation.vanilla("builtin/missing", "missing"));

    public void registerAdditional(Collection<ModelResourceLocation> names) {
        additional.addAll(names);
    }

    public BakedModel getModel(ModelResourceLocation name) {
        return models.computeIfAbsent(name, Placeholder::new);
    }

    public BakedModel getMissingModel() {
        return missing;
    }
}
