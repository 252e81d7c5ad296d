// Stand-in for Minecraft: the client's player; it mirrors the integrated server's player (the server's state wins).
package net.minecraft.client.player;

import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;
    public Input input = new Input();
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level);
        this.server = server;
        setUUID(server.getUUID());
        syncFromServer();
        setOldPosAndRot();
    }

    public ServerPlayer serverPlayer() { return server; }

    /** Copies the server player's state: position, rotations, motion, pose, vehicle (read through), inventory, abilities. */
    public void syncFromServer() {
        setOldPosAndRot();
        tickCount++;
        setPos(server.getX(), server.getY(), server.getZ());
        setYRot(server.getYRot());
        setXRot(server.getXRot());
        yBodyRot = server.yBodyRot;
        yHeadRot = server.yHeadRot;
        setDeltaMovement(server.getDeltaMovement());
        setOnGround(server.onGround());
        if (getPose() != server.getPose()) setPose(server.getPose());
        setShiftKeyDown(server.isShiftKeyDown());
        fallDistance = server.fallDistance;
        getInventory().replaceWith(server.getInventory());
        var a = getAbilities();
        var s = server.getAbilities();
        a.instabuild = s.instabuild;
        a.flying = s.flying;
        a.mayfly = s.mayfly;
        a.invulnerable = s.invulnerable;
        a.mayBuild = s.mayBuild;
        setHealth(server.getHealth());
    }

    @Override @Nullable public Entity getVehicle() { return server.getVehicle(); }
    @Override public boolean isPassenger() { return server.isPassenger(); }
    @Override public boolean isSpectator() { return server.isSpectator(); }
    @Override public boolean isCreative() { return server.isCreative(); }
    @Override public boolean isLocalPlayer() { return true; }
}
