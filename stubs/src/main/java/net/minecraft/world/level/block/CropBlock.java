// Stand-in for Minecraft: a crop with an age that grows on (fertile) farmland.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.TriState;

/**
 * Bone meal does nothing to this stub crop because it has none of the bone meal methods, while a
 * vanilla crop gains two to five ages per use.
 */
public class CropBlock extends BushBlock implements BonemealableBlock {
    public static final MapCodec<CropBlock> CODEC = simpleCodec(CropBlock::new);
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties p) {
        super(p);
        registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
    }

    @Override protected MapCodec<? extends CropBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(AGE); }

    @Override
    protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
        return Block.box(0, 0, 0, 16, 2 + 14.0 * getAge(s) / getMaxAge(), 16);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.getBlock() instanceof FarmBlock; }

    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return 7; }
    public int getAge(BlockState s) { return s.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public final boolean isMaxAge(BlockState s) { return getAge(s) >= getMaxAge(); }

    @Override protected boolean isRandomlyTicking(BlockState s) { return !isMaxAge(s); }

    /** Light is full here, so a crop may grow at each random tick, the faster the more fertile its soil. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = getAge(state);
        if (age < getMaxAge()) {
            float f = getGrowthSpeed(state, level, pos);
            if (random.nextInt((int) (25.0F / f) + 1) == 0) {
                // This stub fires no NeoForge crop-grow events around this step, unlike the game,
                // where a listener of the pre event can stop the growth.
                level.setBlock(pos, getStateForAge(age + 1), Block.UPDATE_CLIENTS);
            }
        }
    }

    protected static float getGrowthSpeed(BlockState plant, BlockGetter level, BlockPos pos) {
        Block block = plant.getBlock();
        float f = 1.0F;
        BlockPos below = pos.below();
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                float g = 0.0F;
                BlockPos p = below.offset(i, 0, j);
                BlockState soil = level.getBlockState(p);
                TriState d = soil.canSustainPlant(level, p, Direction.UP, plant);
                if (d == TriState.DEFAULT ? soil.getBlock() instanceof FarmBlock : d == TriState.TRUE) {
                    g = soil.isFertile(level, p) ? 3.0F : 1.0F;
                }
                if (i != 0 || j != 0) g /= 4.0F;
                f += g;
            }
        }
        boolean ew = level.getBlockState(pos.west()).is(block) || level.getBlockState(pos.east()).is(block);
        boolean ns = level.getBlockState(pos.north()).is(block) || level.getBlockState(pos.south()).is(block);
        if (ew && ns) {
            f /= 2.0F;
        } else if (level.getBlockState(pos.west().north()).is(block) || level.getBlockState(pos.east().north()).is(block)
                || level.getBlockState(pos.east().south()).is(block) || level.getBlockState(pos.west().south()).is(block)) {
            f /= 2.0F;
        }
        return f;
    }
}
