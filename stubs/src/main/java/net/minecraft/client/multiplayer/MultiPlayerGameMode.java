// Stand-in for Minecraft: the client's clicks; each runs on the integrated server's player, its result returned.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    private static ServerPlayer server(Player player) {
        return player instanceof LocalPlayer lp ? lp.serverPlayer() : (ServerPlayer) player;
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ServerPlayer sp = server(player);
        sp.getInventory().selected = player.getInventory().selected;
        // Minecraft sends this use as a packet, but here the server player performs it directly,
        // and the local player then copies its state.
        InteractionResult r = sp.gameMode.useItemOn(sp, sp.level(), sp.getItemInHand(hand), hand, hit);
        player.syncFromServer();
        return r;
    }

    /** A click on an entity: the server's entity of the same id. */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        ServerPlayer sp = server(player);
        InteractionResult r = sp.interactOn(sp.level().getEntity(target.getId()), hand);
        if (player instanceof LocalPlayer lp) lp.syncFromServer();
        return r;
    }
}
