// Stand-in for NeoForge: NeoForge's own registries (fluid types).
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Holds only fluid types, unlike NeoForge's many registries; loading the class adds it to the root
 * registry.
 */
public final class NeoForgeRegistries {
    private NeoForgeRegistries() {}

    public static final Registry<FluidType> FLUID_TYPES = make(Keys.FLUID_TYPES);

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> r = new MappedRegistry<>(key);
        BuiltInRegistries.REGISTRY.registerValue(key.location(), r);
        return r;
    }

    public static final class Keys {
        private Keys() {}

        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));
    }
}
