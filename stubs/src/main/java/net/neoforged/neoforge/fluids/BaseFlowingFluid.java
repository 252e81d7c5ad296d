// Stand-in for NeoForge: a flowing fluid described by suppliers (type, source, flowing, bucket, block).
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Unlike NeoForge's BaseFlowingFluid, this stub stores slope distance, level drop per block and
 * explosion resistance without overriding getSlopeFindDistance, getDropOff or
 * getExplosionResistance to report them, and it has no isSame override matching its source and
 * flowing forms.
 */
public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> flowing, still;
    @Nullable private final Supplier<? extends Item> bucket;
    @Nullable private final Supplier<? extends LiquidBlock> block;
    private final int slopeFindDistance, levelDecreasePerBlock, tickRate;
    private final float explosionResistance;

    protected BaseFlowingFluid(Properties p) {
        fluidType = p.fluidType; flowing = p.flowing; still = p.still; bucket = p.bucket; block = p.block;
        slopeFindDistance = p.slopeFindDistance; levelDecreasePerBlock = p.levelDecreasePerBlock;
        tickRate = p.tickRate; explosionResistance = p.explosionResistance;
    }

    @Override public FluidType getFluidType() { return fluidType.get(); }
    @Override public Fluid getFlowing() { return flowing.get(); }
    @Override public Fluid getSource() { return still.get(); }
    @Override public Item getBucket() { return bucket != null ? bucket.get() : Items.AIR; }
    @Override public int getTickDelay(LevelReader level) { return tickRate; }

    @Override
    protected BlockState createLegacyBlock(FluidState s) {
        return block != null ? block.get().defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(s))
                : Blocks.AIR.defaultBlockState();
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties p) {
            super(p);
            registerDefaultState(defaultFluidState().setValue(LEVEL, 7));
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) {
            super.createFluidStateDefinition(b);
            b.add(LEVEL);
        }

        @Override public int getAmount(FluidState s) { return s.getValue(LEVEL); }
        @Override public boolean isSource(FluidState s) { return false; }
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties p) { super(p); }

        @Override public int getAmount(FluidState s) { return 8; }
        @Override public boolean isSource(FluidState s) { return true; }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still, flowing;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;
        private int slopeFindDistance = 4, levelDecreasePerBlock = 1, tickRate = 5;
        private float explosionResistance = 1;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType; this.still = still; this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> b) { bucket = b; return this; }
        public Properties block(Supplier<? extends LiquidBlock> b) { block = b; return this; }
        public Properties slopeFindDistance(int v) { slopeFindDistance = v; return this; }
        public Properties levelDecreasePerBlock(int v) { levelDecreasePerBlock = v; return this; }
        public Properties tickRate(int v) { tickRate = v; return this; }
        public Properties explosionResistance(float v) { explosionResistance = v; return this; }
    }
}
