// Stand-in for NeoForge: the loaded mods (plus "minecraft" and "neoforge").
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) {
        return modId.equals("minecraft") || modId.equals("neoforge") || getModContainerById(modId).isPresent();
    }

    /**
     * minecraft and neoforge have no container here; NeoForge lists both as mods.
     */
    public Optional<ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }

    void add(ModContainer container) { mods.add(container); }
}
