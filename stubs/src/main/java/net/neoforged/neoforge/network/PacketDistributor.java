// Stand-in for NeoForge: sends payloads; to the server, it encodes each into a buffer, decodes it and runs its handler with the ServerPlayer.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Unlike NeoForge, which sends payloads over the client's connection, this stub encodes and
 * decodes each one in memory and queues its handler on the integrated server with the first listed
 * player as sender; with no such server the payload is dropped.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload p : payloads) deliver(p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        NetworkRegistry.Entry<T> entry = (NetworkRegistry.Entry<T>) NetworkRegistry.get(payload.type().id());
        if (entry == null || entry.direction() == NetworkRegistry.Direction.TO_CLIENT) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the server");
        }
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null) return;
        ServerPlayer player = server.getPlayerList().getPlayers().get(0);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        entry.codec().encode(buf, payload);
        T decoded = entry.codec().decode(buf);
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() { return player; }
        };
        server.execute(() -> entry.handler().handle(decoded, context));
    }
}
