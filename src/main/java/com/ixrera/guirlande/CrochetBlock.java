/*
 * A passable hook block that sticks to any face of a neighbouring block and, through its block
 * entity, records a link to a partner hook. GuirlandeItem places two hooks and links them, with
 * exactly one marked as the carrier. The FACE state drives both the nail position used for the
 * outline shape and which neighbour must be present for the hook to stay. When a hook is removed
 * on the server, the carrier drops the garland item and the partner hook is removed too. Removing
 * the partner runs its own removal logic in turn, so breaking either end gives back one garland.
 */
package com.ixrera.guirlande;

import com.ixrera.Jardin;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Crochet : petit clou qui tient une guirlande. Se plaque contre n'importe quelle face d'un bloc
 * (murs, plafond, sol). Passable.
 */
public class CrochetBlock extends Block implements EntityBlock {

    public static final MapCodec<CrochetBlock> CODEC = simpleCodec(CrochetBlock::new);
    /** Face du bloc contre laquelle le crochet est accroché. */
    public static final DirectionProperty FACE = BlockStateProperties.FACING;

    public CrochetBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // FACE defaults to UP, meaning the hook rests on top of the block below it.
        registerDefaultState(stateDefinition.any().setValue(FACE, Direction.UP));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.add(FACE);
    }

    /** Position (centre du clou) du point d'accroche, dans le bloc du crochet. */
    public static double[] accroche(BlockState etat) {
        Direction f = etat.getValue(FACE);
        return new double[]{0.5 - f.getStepX() * 0.38,
                0.5 - f.getStepY() * 0.38 - (f.getAxis().isHorizontal() ? 0.10 : 0.0),
                0.5 - f.getStepZ() * 0.38};
    }

    /** Forme "touchable" : petit cube autour du clou (pour pouvoir le casser). */
    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        double[] a = accroche(etat);
        // Half-size of the box, so the outline is 0.24 wide around the nail; for UP it spans y 0.0
        // to 0.24.
        double r = 0.12;
        return Shapes.box(a[0] - r, a[1] - r, a[2] - r, a[0] + r, a[1] + r, a[2] + r);
    }

    /** Pas de collision : passable. */
    @Override
    protected VoxelShape getCollisionShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return Shapes.empty();
    }

    @Override
    protected boolean canSurvive(BlockState etat, LevelReader monde, BlockPos ou) {
        Direction f = etat.getValue(FACE);
        // The support is the cell on the side opposite FACE, e.g. below for UP. Any state other
        // than air counts as support.
        BlockPos support = ou.relative(f.getOpposite());
        return !monde.getBlockState(support).isAir();
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction direction, BlockState voisin,
                                     LevelAccessor monde, BlockPos ou, BlockPos voisinPos) {
        // Only a change on the support side is checked. Returning air replaces the hook, and that
        // replacement goes through onRemove.
        if (direction == etat.getValue(FACE).getOpposite() && !canSurvive(etat, monde, ou)) {
            return Blocks.AIR.defaultBlockState();
        }
        return etat;
    }

    /** Quand on casse un crochet : le porteur rend la guirlande et l'autre crochet saute. */
    @Override
    protected void onRemove(BlockState etat, Level monde, BlockPos ou, BlockState nouvel, boolean deplace) {
        // The block check skips pure state changes, such as a new FACE on the same block, and the
        // client side is skipped so the drop happens once.
        if (!etat.is(nouvel.getBlock()) && !monde.isClientSide()
                && monde.getBlockEntity(ou) instanceof Crochet c) {
            BlockPos autre = c.partenaire;
            // Only the carrier drops the garland, so breaking either end gives back exactly one
            // item.
            if (c.porte) {
                Containers.dropItemStack(monde, ou.getX() + 0.5, ou.getY() + 0.5, ou.getZ() + 0.5,
                        new ItemStack(Jardin.GUIRLANDE.get()));
            }
            c.partenaire = null;
            // removeBlock with false gives no loot and runs the partner's onRemove, which drops
            // the garland if the partner is the carrier. The broken hook's position no longer
            // holds a CrochetBlock by then, so the partner does not come back here.
            if (autre != null && monde.getBlockState(autre).getBlock() instanceof CrochetBlock) {
                monde.removeBlock(autre, false);
            }
        }
        super.onRemove(etat, monde, ou, nouvel, deplace);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new Crochet(ou, etat);
    }

    /** Porte le lien d'une guirlande : vers quel autre crochet, et qui la "porte" (récupère l'item). */
    public static class Crochet extends BlockEntity {

        /**
         * Position of the other hook; null until linked.
         */
        @Nullable
        public BlockPos partenaire;
        /**
         * True on the hook that gives back the garland item when the pair is broken.
         */
        public boolean porte;

        public Crochet(BlockPos ou, BlockState etat) {
            super(Jardin.CROCHET_BE.get(), ou, etat);
        }

        /**
         * Marks the data as changed so it is saved, and pushes an update so clients receive the
         * new link through getUpdatePacket.
         */
        public void lier(BlockPos autre, boolean porteur) {
            this.partenaire = autre;
            this.porte = porteur;
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        @Override
        protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
            super.saveAdditional(tag, registres);
            // With no partner the key is left out, and loading then reads it back as null through
            // orElse.
            if (partenaire != null) {
                tag.put("partenaire", NbtUtils.writeBlockPos(partenaire));
            }
            tag.putBoolean("porte", porte);
        }

        @Override
        protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
            super.loadAdditional(tag, registres);
            partenaire = NbtUtils.readBlockPos(tag, "partenaire").orElse(null);
            porte = tag.getBoolean("porte");
        }

        @Override
        public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
            // The full saved data, both fields included, is what clients get when the chunk is
            // sent.
            return saveWithoutMetadata(registres);
        }

        @Override
        public Packet<ClientGamePacketListener> getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.create(this);
        }
    }
}
