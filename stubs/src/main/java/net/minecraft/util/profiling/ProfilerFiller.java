// Stand-in for Minecraft: the profiler (does nothing here).
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {


    default void push(String name) {}

    default void push(Supplier<String> name) {}

    default void pop() {}


}
