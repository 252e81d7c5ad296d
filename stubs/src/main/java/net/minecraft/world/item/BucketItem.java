// Stand-in for Minecraft (NeoForge-patched): a bucket: picks up a fluid, or empties its fluid into a
// LiquidBlockContainer or as the fluid's block.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = getPlayerPOVHitResult(level, player,
                content == Fluids.EMPTY ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(stack);
        }
        // Unlike Minecraft, no mayInteract or mayUseItemAt check guards the clicked block or its
        // neighbour.
        BlockPos pos = hit.getBlockPos();
        BlockPos next = pos.relative(hit.getDirection());
        BlockState state = level.getBlockState(pos);
        if (content == Fluids.EMPTY) {
            if (state.getBlock() instanceof BucketPickup pickup) {
                ItemStack filled = pickup.pickupBlock(player, level, pos, state);
                if (!filled.isEmpty()) {
                    // This always plays the plain fill sound, while Minecraft plays the picked-up
                    // block's own pickup sound.
                    level.playSound(player, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
                    return InteractionResultHolder.sidedSuccess(ItemUtils.createFilledResult(stack, player, filled),
                            level.isClientSide());
                }
            }
            return InteractionResultHolder.fail(stack);
        }
        BlockPos target = state.getBlock() instanceof LiquidBlockContainer c
                && c.canPlaceLiquid(player, level, pos, state, content) ? pos : next;
        if (emptyContents(player, level, target, hit, stack)) {
            return InteractionResultHolder.sidedSuccess(getEmptySuccessItem(stack, player), level.isClientSide());
        }
        return InteractionResultHolder.fail(stack);
    }

    public static ItemStack getEmptySuccessItem(ItemStack stack, Player player) {
        return !player.getAbilities().instabuild ? new ItemStack(Items.BUCKET) : stack;
    }

    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit,
            @Nullable ItemStack container) {
        if (!(content instanceof FlowingFluid flowing)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        boolean replaceable = state.canBeReplaced();
        boolean container1 = block instanceof LiquidBlockContainer c && c.canPlaceLiquid(player, level, pos, state, content);
        if (!state.isAir() && !replaceable && !container1) {
            return hit != null && emptyContents(player, level, hit.getBlockPos().relative(hit.getDirection()), null, container);
        }
        if (container1) {
            ((LiquidBlockContainer) block).placeLiquid(level, pos, state, flowing.getSource(false));
            level.playSound(player, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            return true;
        }
        if (!level.isClientSide() && replaceable && !(block instanceof LiquidBlock)) {
            level.destroyBlock(pos, true);
        }
        // There is no ultra-warm dimension case here, while Minecraft evaporates water there
        // instead of placing it.
        if (!level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), 11)
                && !state.getFluidState().isSource()) {
            return false;
        }
        // This always plays BUCKET_EMPTY, while Minecraft plays the fluid's own empty sound, such
        // as lava's.
        level.playSound(player, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        return true;
    }
}
