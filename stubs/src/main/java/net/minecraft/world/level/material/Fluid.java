// Stand-in for Minecraft: a fluid type (its states, bucket, legacy block, tick delay; NeoForge's FluidType).
package net.minecraft.world.level.material;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Lacks Minecraft's getFlow, getShape and random tick methods.
 */
public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> b = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(b);
        stateDefinition = b.create(FluidState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    protected final void registerDefaultState(FluidState s) { defaultFluidState = s; }
    public final FluidState defaultFluidState() { return defaultFluidState; }

    public abstract Item getBucket();
    public abstract int getTickDelay(LevelReader level);
    public abstract boolean isSource(FluidState state);
    public abstract int getAmount(FluidState state);
    public abstract float getHeight(FluidState state, BlockGetter level, BlockPos pos);
    public abstract float getOwnHeight(FluidState state);
    protected abstract BlockState createLegacyBlock(FluidState state);
    public abstract FluidType getFluidType();

    /** Fluids do not spread in the stand-in: a due fluid tick does nothing. */
    protected void tick(Level level, BlockPos pos, FluidState state) {
    }

    protected boolean isEmpty() { return false; }
    public boolean isSame(Fluid other) { return other == this; }
    public Optional<SoundEvent> getPickupSound() { return Optional.empty(); }

    @Override public String toString() {
        var id = net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(this);
        return "Fluid{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
