// Stand-in for Minecraft: registry lookups handed to saving and loading code.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {

    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
    }
}
