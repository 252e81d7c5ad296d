// Stand-in for Minecraft: a reload listener in two stages, prepare then apply.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    @Override
    public void reloadNow(ResourceManager manager) {
        // Both stages run here on the calling thread; the game prepares on a worker and applies on
        // the main thread.
        T prepared = prepare(manager, InactiveProfiler.INSTANCE);
        apply(prepared, manager, InactiveProfiler.INSTANCE);
    }

    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);
}
