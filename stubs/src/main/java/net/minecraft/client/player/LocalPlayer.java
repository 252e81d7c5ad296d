// Stand-in for Minecraft: the client's player, in the client level; it mirrors the integrated server's player (the
// server's state wins).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;
    public Input input = new Input();
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level);
        this.server = server;
        setId(server.getId());
        setUUID(server.getUUID());
        syncFromServer();
        setOldPosAndRot();
    }

    public ServerPlayer serverPlayer() { return server; }

    /** Takes the server player's state (position, rotations, motion, pose, flags, health), its fall, inventory and
     *  abilities; the client level links its vehicle. */
    public void syncFromServer() {
        setOldPosAndRot();
        tickCount++;
        syncFrom(server);
        fallDistance = server.fallDistance;
        getInventory().replaceWith(server.getInventory());
        var a = getAbilities();
        var s = server.getAbilities();
        a.instabuild = s.instabuild;
        a.flying = s.flying;
        a.mayfly = s.mayfly;
        a.invulnerable = s.invulnerable;
        a.mayBuild = s.mayBuild;
    }

    @Override public boolean isSpectator() { return server.isSpectator(); }
    @Override public boolean isCreative() { return server.isCreative(); }
    @Override public boolean isLocalPlayer() { return true; }
}
