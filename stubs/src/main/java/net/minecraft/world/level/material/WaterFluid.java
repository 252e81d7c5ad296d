// Stand-in for Minecraft: water, source and flowing.
package net.minecraft.world.level.material;

import java.util.Optional;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Minecraft's slope distance, drop-off and drip particle methods are absent here.
 */
public abstract class WaterFluid extends FlowingFluid {
    /** NeoForge's water type. */
    public static final FluidType TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.water")
            .canExtinguish(true).canConvertToSource(true).supportsBoating(true).canHydrate(true)
            .canSwim(true).canDrown(true).canPushEntity(true).motionScale(0.014D)
            .sound(net.neoforged.neoforge.common.SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
            .sound(net.neoforged.neoforge.common.SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY));

    @Override public Fluid getFlowing() { return Fluids.FLOWING_WATER; }
    @Override public Fluid getSource() { return Fluids.WATER; }
    @Override public Item getBucket() { return Items.WATER_BUCKET; }
    @Override public int getTickDelay(LevelReader level) { return 5; }
    @Override public Optional<SoundEvent> getPickupSound() { return Optional.of(SoundEvents.BUCKET_FILL); }
    /**
     * Returns the stub's own TYPE, whereas NeoForge's water returns its registered water fluid
     * type.
     */
    @Override public FluidType getFluidType() { return TYPE; }

    @Override
    protected BlockState createLegacyBlock(FluidState s) {
        return Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(s));
    }

    public static class Flowing extends WaterFluid {
        public Flowing() { registerDefaultState(defaultFluidState().setValue(LEVEL, 7)); }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) {
            super.createFluidStateDefinition(b);
            b.add(LEVEL);
        }

        @Override public int getAmount(FluidState s) { return s.getValue(LEVEL); }
        @Override public boolean isSource(FluidState s) { return false; }
    }

    public static class Source extends WaterFluid {
        @Override public int getAmount(FluidState s) { return 8; }
        @Override public boolean isSource(FluidState s) { return true; }
    }
}
