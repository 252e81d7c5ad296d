// Stand-in for Minecraft: the composter's table of compostable items and their chances.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;
import net.minecraft.world.level.ItemLike;

public class ComposterBlock {
    /** Items by their chance to raise the level; none of the vanilla entries is an item the mod names. */
    public static final Object2FloatMap<ItemLike> COMPOSTABLES = new Object2FloatOpenHashMap<>();

    private ComposterBlock() {}
}
