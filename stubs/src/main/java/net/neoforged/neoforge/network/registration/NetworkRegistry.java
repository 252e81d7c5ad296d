// Stand-in for NeoForge: the registered payloads (codec, handler, direction), by payload id.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public enum Direction { TO_SERVER, TO_CLIENT, BOTH }

    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Direction direction) {
    }

    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new ConcurrentHashMap<>();

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Direction direction) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry<>(type, codec, handler, direction)) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " registered twice");
        }
    }

    public static Entry<?> get(ResourceLocation id) { return PAYLOADS.get(id); }
}
