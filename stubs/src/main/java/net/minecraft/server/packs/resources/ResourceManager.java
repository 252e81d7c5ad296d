// Stand-in for Minecraft: reads the resources of one side (assets/ or data/) from the classpath roots.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Set<String> getNamespaces();

    Optional<Resource> getResource(ResourceLocation id);

    List<Resource> getResourceStack(ResourceLocation id);

    /** Resources under the folder `path` (in every namespace) whose id passes the filter; ids are "ns:path/inside.ext". */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    static ResourceManager ofClasspath(String root) { return new ClasspathResourceManager(root); }
}
