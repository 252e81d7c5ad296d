/*
 * Defines a pool rim block whose four horizontal side flags mark the faces that look out over
 * fluid, so the edge can differ per side. raccorder recomputes all four flags from surLEau at
 * placement, on shape updates and when a neighbour changes. neighborChanged writes the new state
 * only if a flag actually changed.
 */
package com.ixrera.piscine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Margelle : bord de piscine, se lie aux faces qui donnent sur un fluide. */
public class MargelleBlock extends Block {

    public static final MapCodec<MargelleBlock> CODEC = simpleCodec(MargelleBlock::new);

    public static final BooleanProperty NORD = BlockStateProperties.NORTH;
    public static final BooleanProperty EST = BlockStateProperties.EAST;
    public static final BooleanProperty SUD = BlockStateProperties.SOUTH;
    public static final BooleanProperty OUEST = BlockStateProperties.WEST;

    public MargelleBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        registerDefaultState(stateDefinition.any()
                .setValue(NORD, false).setValue(EST, false)
                .setValue(SUD, false).setValue(OUEST, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.add(NORD, EST, SUD, OUEST);
    }

    /**
     * Public so other code can map a direction to its flag; up and down fall to NORD.
     */
    public static BooleanProperty cote(Direction d) {
        return switch (d) {
            case EAST -> EST;
            case SOUTH -> SUD;
            case WEST -> OUEST;
            default -> NORD;
        };
    }

    /**
     * Une face est liee si le voisin horizontal n'est ni une margelle ni un bloc plein,
     * et qu'un fluide se trouve a sa place ou jusqu'a deux blocs en dessous.
     */
    static boolean surLEau(BlockGetter monde, BlockPos ou, Direction d) {
        BlockPos v = ou.relative(d);
        BlockState etat = monde.getBlockState(v);
        // A neighbouring rim or a full opaque block never links, even with fluid under it.
        if (!(etat.getBlock() instanceof MargelleBlock) && !etat.isSolidRender(monde, v)) {
            // Checks the neighbour's own position and the two blocks below it. A rim with air
            // beside it and water one block lower still links, while water three blocks down does
            // not.
            for (int k = 0; k <= 2; k++) {
                if (!monde.getFluidState(v.below(k)).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private BlockState raccorder(BlockState etat, BlockGetter monde, BlockPos ou) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            etat = etat.setValue(cote(d), surLEau(monde, ou, d));
        }
        return etat;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        return raccorder(defaultBlockState(), contexte.getLevel(), contexte.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction direction, BlockState voisin,
                                     LevelAccessor monde, BlockPos ou, BlockPos voisinPos) {
        return raccorder(etat, monde, ou);
    }

    @Override
    protected void neighborChanged(BlockState etat, Level monde, BlockPos ou, Block bloc,
                                   BlockPos depuis, boolean deplace) {
        // Recalcule les liaisons quand un voisin change.
        BlockState neuf = raccorder(etat, monde, ou);
        // Block states are shared instances for each property combination, so a reference
        // comparison detects a change, and skipping an unchanged write avoids needless updates.
        if (neuf != etat) {
            // UPDATE_CLIENTS sends the new sides to clients without notifying neighbours again.
            monde.setBlock(ou, neuf, Block.UPDATE_CLIENTS);
        }
    }
}
