// Stand-in for Minecraft: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** The player joins: at the spawn (0.5, -60, 0.5), in the world's game mode, in its level. */
    public void placeNewPlayer(ServerPlayer player) {
        player.moveTo(0.5, -60, 0.5, 0.0F, 0.0F);
        player.setGameMode(server.getDefaultGameType());
        players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) return p;
        }
        return null;
    }
}
