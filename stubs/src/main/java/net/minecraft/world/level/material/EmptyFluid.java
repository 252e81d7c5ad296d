// Stand-in for Minecraft: no fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidType;

public class EmptyFluid extends Fluid {
    /**
     * Its own FluidType instance, whereas NeoForge's EmptyFluid returns the registered empty fluid
     * type.
     */
    public static final FluidType TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"));

    @Override public Item getBucket() { return Items.AIR; }
    @Override public int getTickDelay(LevelReader level) { return 0; }
    @Override public boolean isSource(FluidState s) { return false; }
    @Override public int getAmount(FluidState s) { return 0; }
    @Override public float getHeight(FluidState s, BlockGetter level, BlockPos pos) { return 0; }
    @Override public float getOwnHeight(FluidState s) { return 0; }
    @Override protected BlockState createLegacyBlock(FluidState s) { return Blocks.AIR.defaultBlockState(); }
    @Override protected boolean isEmpty() { return true; }
    @Override public FluidType getFluidType() { return TYPE; }
}
