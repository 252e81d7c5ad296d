// Stand-in for Minecraft: the vanilla item tags the mod names (members declared in TagLoader).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {
    }

    public static final TagKey<Item> COALS = bind("coals");
    public static final TagKey<Item> LOGS_THAT_BURN = bind("logs_that_burn");

    private static TagKey<Item> bind(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
