// Stand-in for Minecraft: the profiler (does nothing here).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
