// Stand-in for Minecraft: the server side of a player's game mode and clicks (use an item on a block, use an item).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    protected ServerLevel level;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = player.serverLevel();
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }

    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        setGameModeForPlayer(type);
        return true;
    }

    protected void setGameModeForPlayer(GameType type) {
        gameModeForPlayer = type;
        Abilities a = player.getAbilities();
        a.instabuild = type == GameType.CREATIVE;
        a.mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        a.invulnerable = a.mayfly;
        a.flying = type == GameType.SPECTATOR || (type == GameType.CREATIVE && a.flying);
        a.mayBuild = type != GameType.ADVENTURE && type != GameType.SPECTATOR;
        player.noPhysics = type == GameType.SPECTATOR;
    }

    /** A right click on a block: the block with the item, then without (main hand), then the item itself. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // A spectator always gets PASS here; the game opens the block's menu if it has one and
        // returns SUCCESS.
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean hasItems = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        boolean bypass = player.isSecondaryUseActive() && hasItems;
        if (!bypass) {
            ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, player, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        // Item cooldowns are not checked before useOn here, as they are in the game.
        if (stack.isEmpty()) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (isCreative()) {
            int count = stack.getCount();
            InteractionResult r = stack.useOn(context);
            stack.setCount(count);
            return r;
        }
        return stack.useOn(context);
    }

    /** A right click in the air: the item's use; its result stack goes back in the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> r = stack.use(level, player, hand);
        ItemStack out = r.getObject();
        if (out == stack && out.getCount() == count) return r.getResult();
        // Any FAIL returns here; the game returns early on FAIL only for an item with a use
        // duration that the player is not using.
        if (r.getResult() == InteractionResult.FAIL) return r.getResult();
        if (out != stack) player.setItemInHand(hand, out);
        // Creative restores only the count here; the game also restores a changed damage value.
        if (isCreative() && out != ItemStack.EMPTY) out.setCount(count);
        if (out.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
        return r.getResult();
    }
}
