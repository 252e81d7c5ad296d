/*
 * Fills the extra cells of a multi-block piece of furniture: each cell stores, in three small
 * integer properties, the offset back to the anchor block that holds a MeubleBlock, and nearly
 * every behaviour looks up that anchor and defers to it. Shape, collision, ladder, plant support,
 * falling, use, breaking and pick-block all go through ancrage() to find the piece. When the
 * anchor is gone, the cell falls back to a full block, default results or its own fluid. Each cell
 * also carries a Liquide value so it can hold water on its own, kept in step with its neighbours
 * through updateShape and random ticks.
 */
package com.ixrera.block;

import com.ixrera.Jardin;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.TriState;

public class CaseBlock extends Block implements LiquidBlockContainer, BucketPickup {

    /**
     * Offsets are stored biased by 3, so 0..6 encodes -3..+3 blocks from the cell to its anchor on
     * each axis; a cell therefore cannot be more than three blocks from its anchor on any axis.
     */
    public static final IntegerProperty DX = IntegerProperty.create("dx", 0, 6);
    public static final IntegerProperty DY = IntegerProperty.create("dy", 0, 6);
    public static final IntegerProperty DZ = IntegerProperty.create("dz", 0, 6);
    public static final MapCodec<CaseBlock> CODEC = simpleCodec(CaseBlock::new);

    public CaseBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The default 3,3,3 points at the cell itself, and a fresh cell holds no liquid.
        registerDefaultState(stateDefinition.any()
                .setValue(DX, 3).setValue(DY, 3).setValue(DZ, 3)
                .setValue(Liquide.PROPRIETE, Liquide.AUCUN));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.add(DX, DY, DZ, Liquide.PROPRIETE);
    }

    /** État d'une case pointant vers l'ancrage situé à {@code ancrage} depuis {@code ou}. */
    public static BlockState vers(BlockPos ou, BlockPos ancrage) {
        // Example: a cell at (10,64,10) with its anchor at (8,65,10) gets DX=1, DY=4, DZ=3. An
        // offset outside -3..3 gives a value outside the property range, which setValue rejects
        // with an exception.
        return Jardin.CASE.get().defaultBlockState()
                .setValue(DX, ancrage.getX() - ou.getX() + 3)
                .setValue(DY, ancrage.getY() - ou.getY() + 3)
                .setValue(DZ, ancrage.getZ() - ou.getZ() + 3);
    }

    /** Position monde de l'ancrage désigné par la case {@code etat} placée en {@code ou}. */
    public static BlockPos ancrage(BlockPos ou, BlockState etat) {
        // Inverse of vers: DX=1, DY=4, DZ=3 for a cell at (10,64,10) gives the offset (-2,1,0),
        // which leads back to (8,65,10).
        return ou.offset(etat.getValue(DX) - 3, etat.getValue(DY) - 3, etat.getValue(DZ) - 3);
    }

    @Override
    protected RenderShape getRenderShape(BlockState etat) {
        return RenderShape.INVISIBLE;
    }

    /** La forme de la case vient de la pièce ancrée ; à défaut, un bloc plein. */
    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        BlockPos a = ancrage(ou, etat);
        BlockState la = monde.getBlockState(a);
        if (la.getBlock() instanceof MeubleBlock piece) {
            // The piece receives the cell's position relative to the anchor, for example (2,-1,0)
            // in the case above, so it can return the part of its shape that falls inside this
            // cell.
            return piece.formeDeCase(la, ou.subtract(a));
        }
        return Shapes.block();
    }

    /** Les pièces non solides ne bloquent pas le passage. */
    @Override
    protected VoxelShape getCollisionShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        BlockState pointee = monde.getBlockState(ancrage(ou, etat));
        if (pointee.getBlock() instanceof MeubleBlock piece && !piece.gabarit().solide()) {
            // Non-solid pieces keep their outline shape for targeting; only the collision is
            // removed.
            return Shapes.empty();
        }
        return getShape(etat, monde, ou, contexte);
    }

    /** Une case orpheline laisse place à son liquide ; sinon le liquide est réajusté et relancé. */
    @Override
    protected BlockState updateShape(BlockState etat, Direction direction, BlockState voisin,
            LevelAccessor monde, BlockPos ou, BlockPos voisinPos) {
        // If the anchor no longer holds a piece, the cell turns into the block form of its stored
        // fluid, or air when it held none.
        if (!(monde.getBlockState(ancrage(ou, etat)).getBlock() instanceof MeubleBlock)) {
            return etat.getValue(Liquide.PROPRIETE).etat().createLegacyBlock();
        }
        // couler is given the recomputed state, so a cell that has just dried schedules no fluid
        // tick.
        etat = Liquide.assecher(etat, monde, ou);
        Liquide.couler(etat, monde, ou);
        return etat;
    }

    /** Le liquide de la case est réajusté aux ticks aléatoires. */
    @Override
    protected boolean isRandomlyTicking(BlockState etat) {
        // Every cell ticks randomly so that its water can fill or drain even without a neighbour
        // change.
        return true;
    }

    @Override
    protected void randomTick(BlockState etat, ServerLevel monde, BlockPos ou, RandomSource hasard) {
        Liquide l = Liquide.ajuster(etat.getValue(Liquide.PROPRIETE), monde, ou);
        // Writes only on a change, which avoids a block update on each random tick.
        if (l != etat.getValue(Liquide.PROPRIETE)) {
            monde.setBlock(ou, etat.setValue(Liquide.PROPRIETE, l), Block.UPDATE_ALL);
        }
    }

    @Nullable
    private static MeubleBlock piece(BlockGetter monde, BlockPos ou, BlockState etat) {
        // Null when the anchor position holds anything other than a MeubleBlock, which marks the
        // cell as orphaned.
        return monde.getBlockState(ancrage(ou, etat)).getBlock() instanceof MeubleBlock m ? m : null;
    }

    /** Les cases de pergola et de tonnelle se laissent remplacer, sauf par la même pièce. */
    @Override
    protected boolean canBeReplaced(BlockState etat, BlockPlaceContext contexte) {
        MeubleBlock m = piece(contexte.getLevel(), contexte.getClickedPos(), etat);
        // True only for pergola or tonnelle pieces, chosen by name prefix, and only when the held
        // item is not the item of that same piece, so placing the identical piece into its own
        // cell is refused.
        return m != null && (m.gabarit().nom().startsWith("pergola") || m.gabarit().nom().startsWith("tonnelle"))
                && !(contexte.getItemInHand().getItem() instanceof BlockItem bi && bi.getBlock() == m);
    }

    // ===== Eau : la case porte son propre liquide =====

    @Override
    protected FluidState getFluidState(BlockState etat) {
        // The fluid comes from the state property alone, so a cell reports water without any
        // separate fluid block.
        return etat.getValue(Liquide.PROPRIETE).etat();
    }

    @Override
    public boolean canPlaceLiquid(@Nullable Player joueur, BlockGetter monde, BlockPos ou, BlockState etat, Fluid fluide) {
        return Liquide.peutRecevoir(etat, fluide);
    }

    @Override
    public boolean placeLiquid(LevelAccessor monde, BlockPos ou, BlockState etat, FluidState fluide) {
        return Liquide.recevoir(monde, ou, etat, fluide);
    }

    @Override
    public ItemStack pickupBlock(@Nullable Player joueur, LevelAccessor monde, BlockPos ou, BlockState etat) {
        return Liquide.puiser(monde, ou, etat);
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Liquide.sonPuiser();
    }

    // ===== Capacités de la pièce pointée =====

    @Override
    public boolean isLadder(BlockState etat, LevelReader monde, BlockPos ou, LivingEntity qui) {
        MeubleBlock m = piece(monde, ou, etat);
        return m != null && m.genre("echelle");
    }

    @Override
    public TriState canSustainPlant(BlockState etat, BlockGetter monde, BlockPos ou, Direction face, BlockState plante) {
        MeubleBlock m = piece(monde, ou, etat);
        // Plants are supported only on the top face of a potager piece; DEFAULT leaves the
        // decision to the normal rules.
        return m != null && m.genre("potager") && face == Direction.UP ? TriState.TRUE : TriState.DEFAULT;
    }

    @Override
    public boolean isFertile(BlockState etat, BlockGetter monde, BlockPos ou) {
        MeubleBlock m = piece(monde, ou, etat);
        return m != null && m.genre("potager");
    }

    @Override
    public void fallOn(Level monde, BlockState etat, BlockPos ou, Entity qui, float chute) {
        MeubleBlock m = piece(monde, ou, etat);
        if (m != null) {
            // The piece's own fallOn runs with the anchor's state but the cell's position, so the
            // landing spot stays the cell the entity actually hit.
            m.fallOn(monde, monde.getBlockState(ancrage(ou, etat)), ou, qui, chute);
        } else {
            super.fallOn(monde, etat, ou, qui, chute);
        }
    }

    @Override
    public void updateEntityAfterFallOn(BlockGetter monde, Entity qui) {
        // This callback has no position argument, so the cell is found again from the block under
        // the entity; casting the possibly-null piece to Object lets the pattern match reject null
        // and fall back to the default handling.
        BlockPos ou = qui.getOnPos();
        BlockState etat = monde.getBlockState(ou);
        if (etat.getBlock() == this && (Object) piece(monde, ou, etat) instanceof MeubleBlock m) {
            m.updateEntityAfterFallOn(monde, qui);
        } else {
            super.updateEntityAfterFallOn(monde, qui);
        }
    }

    // ===== Interactions déléguées à l'ancrage =====

    @Override
    public BlockState playerWillDestroy(Level monde, BlockPos ou, BlockState etat, Player joueur) {
        BlockPos a = ancrage(ou, etat);
        BlockState la = monde.getBlockState(a);
        // Only on the server and only while a piece is still there, so an orphan cell breaks
        // alone.
        if (!monde.isClientSide() && la.getBlock() instanceof MeubleBlock) {
            // Détruit l'ancrage, sans butin en créatif.
            monde.destroyBlock(a, !joueur.isCreative(), joueur);
        }
        return super.playerWillDestroy(monde, ou, etat, joueur);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult impact) {
        BlockPos a = ancrage(ou, etat);
        BlockState la = monde.getBlockState(a);
        if (la.getBlock() instanceof MeubleBlock) {
            // The hit is moved to the anchor position so the piece handles the use as if it had
            // been clicked directly.
            return la.useWithoutItem(monde, joueur, impact.withPosition(a));
        }
        return InteractionResult.PASS;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult impact) {
        BlockPos a = ancrage(ou, etat);
        BlockState la = monde.getBlockState(a);
        if (la.getBlock() instanceof MeubleBlock) {
            return la.useItemOn(objet, monde, joueur, main, impact.withPosition(a));
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState etat, HitResult cible, LevelReader monde, BlockPos ou, Player joueur) {
        BlockState la = monde.getBlockState(ancrage(ou, etat));
        // Pick-block gives the anchor's block item; an orphan cell gives nothing.
        return la.getBlock() instanceof MeubleBlock ? new ItemStack(la.getBlock()) : ItemStack.EMPTY;
    }
}
