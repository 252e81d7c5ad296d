// Stand-in for Minecraft: a fluid with a source and flowing states (amount 1..8; a source's height is 8/9).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Has no spreading logic, unlike Minecraft's FlowingFluid, which overrides tick to spread and
 * drain; heights, states and the legacy level work as in the game.
 */
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    protected FlowingFluid() {
        registerDefaultState(stateDefinition.any().setValue(FALLING, false));
    }

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING); }

    public abstract Fluid getFlowing();
    public abstract Fluid getSource();

    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().setValue(FALLING, falling); }
    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    @Override public boolean isSame(Fluid f) { return f == getSource() || f == getFlowing(); }

    @Override public float getOwnHeight(FluidState s) { return s.getAmount() / 9.0F; }

    @Override
    public float getHeight(FluidState s, BlockGetter level, BlockPos pos) {
        return isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight(s);
    }

    protected static int getLegacyLevel(FluidState s) {
        return s.isSource() ? 0 : 8 - Math.min(s.getAmount(), 8) + (s.getValue(FALLING) ? 8 : 0);
    }
}
