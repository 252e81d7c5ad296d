// Stand-in for Minecraft: something reloaded from the resources (here at once, on the calling thread).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Stand-in seam: reads the resources and applies them, at once (the game does it in two async stages). */
    void reloadNow(ResourceManager manager);
}
