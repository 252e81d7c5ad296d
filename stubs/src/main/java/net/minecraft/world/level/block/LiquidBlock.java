// Stand-in for Minecraft: the block of a liquid (its LEVEL gives the fluid state; a bucket takes a source).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Nothing here schedules fluid ticks or reacts to neighbours, so the liquid never spreads and lava
 * meeting water forms no stone, unlike vanilla.
 */
public class LiquidBlock extends Block implements BucketPickup {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    public static final MapCodec<LiquidBlock> CODEC = simpleCodec(p -> new LiquidBlock(null, p));

    public final FlowingFluid fluid;
    private List<FluidState> stateCache;

    public LiquidBlock(FlowingFluid fluid, Properties p) {
        super(p);
        this.fluid = fluid;
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
    }

    @Override protected MapCodec<LiquidBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LEVEL); }

    /** Level 0 is the source; 1..7 flowing (amount 8 - level); 8 and more falling. */
    @Override
    protected FluidState getFluidState(BlockState state) {
        if (stateCache == null) {
            List<FluidState> l = new ArrayList<>();
            l.add(fluid.getSource(false));
            for (int i = 1; i < 8; i++) l.add(fluid.getFlowing(8 - i, false));
            l.add(fluid.getFlowing(8, true));
            stateCache = l;
        }
        return stateCache.get(Math.min(state.getValue(LEVEL), 8));
    }

    @Override protected RenderShape getRenderShape(BlockState s) { return RenderShape.INVISIBLE; }
    @Override protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.empty(); }
    /**
     * Always empty here, while vanilla gives a stable half-height shape over a source when the
     * entity can stand on this fluid, as striders do on lava.
     */
    @Override protected VoxelShape getCollisionShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.empty(); }

    @Override
    public ItemStack pickupBlock(@Nullable Player player, LevelAccessor level, BlockPos pos, BlockState state) {
        if (state.getValue(LEVEL) == 0) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
            return new ItemStack(fluid.getBucket());
        }
        return ItemStack.EMPTY;
    }

    @Override public Optional<SoundEvent> getPickupSound() { return fluid.getPickupSound(); }
}
