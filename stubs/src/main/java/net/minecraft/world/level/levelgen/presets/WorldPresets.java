// Stand-in for Minecraft: the world presets, in their own registry (joined to the root registry).
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only normal and flat, registered at class load under the root registry; Minecraft reads presets
 * from data packs.
 */
public final class WorldPresets {
    private WorldPresets() {}

    public static final ResourceKey<WorldPreset> NORMAL = key("normal");
    public static final ResourceKey<WorldPreset> FLAT = key("flat");

    static {
        Registry<WorldPreset> r = new MappedRegistry<>(Registries.WORLD_PRESET);
        BuiltInRegistries.REGISTRY.registerValue(Registries.WORLD_PRESET.location(), r);
        Registry.register(r, NORMAL, new WorldPreset("normal"));
        Registry.register(r, FLAT, new WorldPreset("flat"));
    }

    private static ResourceKey<WorldPreset> key(String name) {
        return ResourceKey.create(Registries.WORLD_PRESET, ResourceLocation.withDefaultNamespace(name));
    }
}
