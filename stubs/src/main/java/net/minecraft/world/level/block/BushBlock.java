// Stand-in for Minecraft: a small plant (no collision) that holds only on soil and goes when it cannot.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.TriState;

public class BushBlock extends Block {
    public static final MapCodec<BushBlock> CODEC = simpleCodec(BushBlock::new);
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

    public BushBlock(Properties p) { super(p); }

    @Override protected MapCodec<? extends BushBlock> codec() { return CODEC; }

    @Override protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return SHAPE; }

    /** Vanilla soil: the dirt family and farmland. */
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        Block b = state.getBlock();
        // Only grass, dirt and moss count here, while vanilla bushes accept any block in the dirt
        // tag (coarse dirt, podzol, mud and more) and farmland.
        return b == Blocks.GRASS_BLOCK || b == Blocks.DIRT || b == Blocks.MOSS_BLOCK || b instanceof FarmBlock;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState soil = level.getBlockState(below);
        TriState decision = soil.canSustainPlant(level, below, Direction.UP, state);
        if (decision != TriState.DEFAULT) return decision == TriState.TRUE;
        return mayPlaceOn(soil, level, below);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction d, BlockState n, LevelAccessor level, BlockPos pos, BlockPos np) {
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, d, n, level, pos, np);
    }
}
