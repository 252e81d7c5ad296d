// Stand-in for Minecraft: a reload listener that just reads the resource manager.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);

    @Override
    default void reloadNow(ResourceManager manager) { onResourceManagerReload(manager); }
}
