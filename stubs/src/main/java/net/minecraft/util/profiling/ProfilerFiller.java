// Stand-in for Minecraft: the profiler (does nothing here).
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
}
