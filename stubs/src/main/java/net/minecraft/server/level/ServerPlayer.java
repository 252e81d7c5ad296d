// Stand-in for Minecraft: the server's player — its server and level, game mode, teleports.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }

    /** Natural regeneration (the food bar is not modelled: kept full): 1 health a second in peaceful, else every 4 s. */
    @Override
    public void tick() {
        super.tick();
        int every = server.getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL ? 20 : 80;
        if (isAlive() && getHealth() < getMaxHealth() && tickCount % every == 0) heal(1.0F);
    }

    /** Teleports within the level (one level here): leaves any vehicle, takes the rotations. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        stopRiding();
        moveTo(x, y, z, yaw, pitch);
        setYHeadRot(yaw);
        setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        resetFallDistance();
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        teleportTo(serverLevel(), x, y, z, getYRot(), getXRot());
    }
}
